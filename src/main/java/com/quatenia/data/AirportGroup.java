/*
 * Serializable region or country holding its airports. Equality and hashing use the code alone,
 * and getId hands out numeric ids from a static code-to-id map shared by all instances and guarded
 * by one lock. Those ids depend on the order codes are first requested, so they are not stable
 * across app runs.
 */
package com.quatenia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A region or a country with its airports; two instances are equal when their codes are equal,
 * and name, region and airports are ignored.
 */
public class AirportGroup implements Serializable {
    /**
     * Static and never cleared, so it grows with each distinct code for the life of the process.
     * It is static, so serialization does not save it.
     */
    private static final Map idCache = new HashMap();
    /**
     * The lock makes the check-then-put below atomic, so two threads cannot give one code two ids.
     */
    private static final Object idLock = new Object();
    private String code;
    private String name;
    private String region;
    private ArrayList<Airport> airports;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAirports(ArrayList<Airport> airports) {
        this.airports = airports;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public ArrayList<Airport> getAirports() {
        return this.airports;
    }

    /**
     * Ids are numbered from 1 in the order codes are first asked for and are shared by every
     * instance with the same code. Example: codes "AA", "BB", then "AA" again give 1, 2, 1.
     */
    public long getId() {
        synchronized (idLock) {
            Long id;
            // A null code is a valid HashMap key, so groups without a code all share one id.
            if ((id = (Long) idCache.get(getCode())) == null) {
                // The next id is the map size plus one, which stays unique because entries are
                // never removed.
                id = Long.valueOf(idCache.size() + 1);
                idCache.put(getCode(), id);
            }

            return id.intValue();
        }
    }

    public boolean equals(Object o) {
        // getClass is compared rather than instanceof, so a subclass instance never equals a plain
        // AirportGroup.
        return o == this ||
                (o != null && o.getClass() == getClass() && ((AirportGroup)o).getCode().equals(this.code));
    }

    public int hashCode() {
        // Uses the same code field as equals, so equal groups hash alike. A null code hashes to 0.
        return this.code == null ? 0 : this.code.hashCode();
    }

    public String toString() {
        // A null name formats as the text "null".
        return String.format("%s", this.getName());
    }
}
