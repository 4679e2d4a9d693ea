/*
 * Holds an airport's code, name and route list as a serializable bean, and hands out small numeric
 * ids per code from a cache shared by every instance. Identity is by code alone: equals and
 * hashCode both ignore the name and routes, so two objects with one code count as the same key in
 * sets and maps.
 */
package com.quatenia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Airport2 implements Serializable {
    /**
     * Maps each code to the id it got on its first request; static, so every Airport2 with the
     * same code reads the same id, and a null code is a valid HashMap key.
     */
    private static final Map idCache = new HashMap();
    private static final Object idLock = new Object();
    private String code;
    private String name;
    private ArrayList routes;

    public String getCode() {
        return this.code;
    }

    public void setCode(String airportCode) {
        this.code = airportCode;
    }

    public void setRoutes(ArrayList routes) {
        this.routes = routes;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String airportName) {
        this.name = airportName;
    }

    public ArrayList getRoutes() {
        return this.routes;
    }

    /**
     * Numbered from 1 in order of first request per code. This cache is separate from AirportGroup's,
     * so an airport and an airport group can share an id.
     */
    public long getId() {
        // Holding the lock across the lookup, the size read and the put keeps two threads from
        // giving the same next number to different codes; a later request for a code already seen
        // returns its stored id unchanged.
        synchronized (idLock) {
            Long id;
            if ((id = (Long) idCache.get(getCode())) == null) {
                id = idCache.size() + 1L;
                idCache.put(getCode(), id);
            }

            // The stored Long is narrowed to int here and widened back to long on return.
            return id.intValue();
        }
    }

    public boolean equals(Object o) {
        return o == this ||
                (o != null && o.getClass() == getClass() && ((Airport2)o).getCode().equals(this.code));
    }

    public int hashCode() {
        return this.code == null ? 0 : this.code.hashCode();
    }

    public String toString() {
        return String.format("%s", getName());
    }
}
