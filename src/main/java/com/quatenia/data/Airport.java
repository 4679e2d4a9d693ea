/*
 * Airport record holding a code, name, country, coordinates and two offsets, plus a list of
 * connected airports. It can be parcelled, without its connections, or serialized; equality and
 * hashing use only the code. getLatLng builds a map coordinate on first use and caches it. getId
 * hands out small sequential ids from a static map that every instance shares, keyed by code.
 */
package com.quatenia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Airport implements Parcelable, Serializable {
	
	/**
	 * Process-wide map from airport code to the id assigned by getId, guarded by cacheLock; the
	 * shown code only ever adds entries, so an id stays fixed for the life of the process.
	 */
	private static final Map idCache = new HashMap();
	private static final Object cacheLock = new Object();
	
	public static final Parcelable.Creator CREATOR = new AirportCreator();
	
	private String code;
	private String name;
	private String country;
	private float latitude;
	private float longitude;
	private float standardOffset;
	private float summerOffset;
	
	/**
	 * Cached result of getLatLng; it is not parcelled, and setLatitude or setLongitude do not
	 * reset it, so coordinates changed after the first call are not reflected.
	 */
	private LatLng location;
	
	private ArrayList connections;
	
	public Airport() {
		connections = new ArrayList();
	}
	
	public Airport(Parcel in) {
		// Connections are not parcelled
		connections = new ArrayList();
		code = in.readString();
		name = in.readString();
		country = in.readString();
		latitude = in.readFloat();
		longitude = in.readFloat();
		standardOffset = in.readFloat();
		summerOffset = in.readFloat();
	}

	public String getCode() {
		return code;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setConnections(ArrayList connections) {
		this.connections = connections;
	}

	public String getName() {
		return name;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountry() {
		return country;
	}

	public void setStandardOffset(float standardOffset) {
		this.standardOffset = standardOffset;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setSummerOffset(float summerOffset) {
		this.summerOffset = summerOffset;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public float getLongitude() {
		return longitude;
	}
	
	/**
	 * Equality is by code only; name, country and coordinates are ignored.
	 */
	@Override
	public boolean equals(Object object) {

        return (object == this) ||

                (object != null &&
                object.getClass() == this.getClass() &&
                ((Airport)object).getCode().equals(this.code));
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
	
	public float getStandardOffset() {
		return standardOffset;
	}

	public float getSummerOffset() {
		return summerOffset;
	}
	
	public LatLng getLatLng() {
		
		if (location == null) {
		
			// Going through Float.toString keeps the float's shortest decimal form, e.g. 51.47f
			// becomes 51.47 rather than the slightly different value that a direct float-to-double
			// widening gives.
			location = new LatLng(
					Double.parseDouble(Float.toString(getLatitude())), 
					Double.parseDouble(Float.toString(getLongitude()))
				);
		}
		
		return location;
	}

	public ArrayList getConnections() {
		return connections;
	}
	
	public Boolean hasConnections() {
		return connections.size() > 0;
	}
	
	public ArrayList getConnectionCodes() {
		ArrayList airports = new ArrayList();
		
		for (int i = 0; i < connections.size(); i++) {
			// Every element of connections must be an Airport; anything else raises
			// ClassCastException.
			airports.add(((Airport) connections.get(i)).getCode());
		}
		
		return airports;
	}
	
	public String getShortName() {
		String result = name;
		// For a name like "London Heathrow (LHR)" the '(' is at index 16, so substring(0, 15) also
		// drops the preceding space, giving "London Heathrow".
		int indexOf = result.indexOf('(');
		
		if (indexOf != -1) {
			result = result.substring(0, indexOf - 1).trim();
		}
		
		return result;
	}
	
	public long getId() {
		
		synchronized (cacheLock) {
			Long id = (Long) idCache.get(getCode());
			
			if (id == null) {
				// New ids are size + 1, so codes receive 1, 2, 3 and so on in the order they are
				// first requested.
				id = idCache.size() + 1L;
				idCache.put(getCode(), id);
			}
			
			// The stored Long is narrowed through intValue, then widened back to long on return.
			return id.intValue();
		}
		
	}
	
	@Override
	public String toString() {
		
		// Airports that have connections show only their name; the others append the code, e.g.
		// "Name (ABC)".
		return connections.size() > 0 
			? getName() 
			: String.format("%s (%s)", getName(), getCode());
		
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The field order here must match the read order in the Parcel constructor exactly.
		out.writeString(code);
		out.writeString(name);
		out.writeString(country);
		out.writeFloat(latitude);
		out.writeFloat(longitude);
		out.writeFloat(standardOffset);
		out.writeFloat(summerOffset);
	}

}
