package com.quatenia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean for an airline; two instances are equal when their codes are equal, and name, logo and
 * routes are ignored.
 */
public class Airline2 implements Serializable {
    private static final Map idCache = new HashMap();
    private static final Object idLock = new Object();
    private String code;
    private String name;
    private String logo;
    private ArrayList routes;

    public String getCode() {
        return this.code;
    }

    public void setCode(String airlineCode) {
        this.code = airlineCode;
    }

    public void setRoutes(ArrayList routes) {
        this.routes = routes;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String airlineName) {
        this.name = airlineName;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String airlineLogo) {
        this.logo = airlineLogo;
    }

    public ArrayList<Airport> getRoutes() {
        return this.routes;
    }

    /**
     * Ids are numbered from 1 in the order codes are first asked for and are shared by every
     * instance with the same code. Example: codes "AA", "BB", then "AA" again give 1, 2, 1.
     */
    public long getId() {
        synchronized (idLock) {
            Long id;
            if ((id = (Long) idCache.get(getCode())) == null) {
                id = Long.valueOf(idCache.size() + 1);
                idCache.put(getCode(), id);
            }

            return id.intValue();
        }
    }

    public boolean equals(Object o) {
        return o == this ? true :
                (o != null && o.getClass() == getClass() ? ((Airline2)o).getCode().equals(this.code) : false);
    }

    public int hashCode() {
        return this.code == null ? 0 : this.code.hashCode();
    }

    public String toString() {
        return String.format("%s", new Object[] {this.getName()});
    }
}
