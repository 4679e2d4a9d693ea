/*
 * Airline value object holding a code and a name. It can be passed between Android components as a
 * Parcelable and stored through Java serialization; equality and hashing use only the code.
 */
package com.quatenia.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Airline implements Parcelable, Serializable {
	
	private String code;
	private String name;
	
	public Airline() {
		
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean equals(Object object) {

        // Equal only when the other object is exactly an Airline, not a subclass, with the same
        // code; the name is ignored, which keeps equals consistent with hashCode.
        return (object == this) ||

                (object != null &&
                object.getClass() == this.getClass() &&
                ((Airline)object).getCode().equals(this.code));
    }

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// Code is written before name, and the Parcel constructor must read them back in that same
		// order.
		out.writeString(code);
		out.writeString(name);
		
	}
	
	public static final Parcelable.Creator CREATOR = new AirlineCreator();
	
	public Airline(Parcel in) {
		code = in.readString();
		name = in.readString();
	}

}
