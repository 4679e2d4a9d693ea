/*
 * Orders Airline objects alphabetically by name, ignoring letter case; ParameterCache uses it to
 * sort its airline list after parsing.
 */
package com.quatenia.data;

import java.util.Comparator;

class AirlineNameComparator implements Comparator<Object> {
	final ParameterCache cache;
	AirlineNameComparator(ParameterCache parametercache) {
		cache = parametercache;
	}

    public int compareNames(Airline a1, Airline a2){
    	return a1.getName().compareToIgnoreCase(a2.getName());
    }

	@Override
	public int compare(Object object, Object object2) {
		return this.compareNames((Airline)object, (Airline)object2);
	}

}
