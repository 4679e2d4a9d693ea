/*
 * Parcelable creator for Airline: createFromParcel delegates to the Airline parcel constructor,
 * and newArray builds typed Airline arrays.
 */
package com.quatenia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AirlineCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createAirline(source);
	}
	
	public Airline createAirline(Parcel source) {
		return new Airline(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAirlineArray(size);
	}
	
	public Airline[] newAirlineArray(int size) {
		return new Airline[size];
	}

}
