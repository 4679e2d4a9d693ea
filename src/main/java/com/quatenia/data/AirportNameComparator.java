/*
 * Orders Airport objects by full name with case-sensitive comparison, so capitals sort before
 * lowercase; groupAirports sorts by this before finding runs.
 */
package com.quatenia.data;

import java.util.Comparator;

class AirportNameComparator implements Comparator<Object> {
	final ParameterCache cache;
	AirportNameComparator(ParameterCache parametercache) {
		cache = parametercache;
	}

    public int compareNames(Airport a1, Airport a2){
    	return a1.getName().compareTo(a2.getName());
    }

	@Override
	public int compare(Object object, Object object2) {
		return this.compareNames((Airport)object, (Airport)object2);
	}

}
