/*
 * Parcelable creator for Airport: createFromParcel delegates to the Airport parcel constructor,
 * and newArray builds typed Airport arrays.
 */
package com.quatenia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AirportCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createAirport(source);
	}
	
	public Airport createAirport(Parcel source) {
		return new Airport(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAirportArray(size);
	}
	
	public Airport[] newAirportArray(int size) {
		return new Airport[size];
	}

}
