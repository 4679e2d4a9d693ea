/*
 * Represents a route as an ordered list of legs, taking its origin and departure from the first
 * leg, its destination and arrival from the last, and its price from the sum of all legs.
 */
package com.quatenia.data;

import java.util.ArrayList;
import java.util.Date;

public class Itinerary {
    private ArrayList<Leg> legs = new ArrayList<Leg>();

    /**
     * The list starts with exactly one leg, so the first-leg and last-leg lookups below always
     * find an element unless a caller empties the list from getLegs.
     */
    public Itinerary(Leg leg) {
        this.legs.add(leg);
    }

    /**
     * Returns the live list; ItineraryBuilder appends connection legs through it.
     */
    public ArrayList<Leg> getLegs() {
        return this.legs;
    }

    public boolean isReverseOf(Itinerary it) {
        return this.getOrigin().equals(it.getDestination()) && this.getDestination().equals(it.getOrigin());
    }

    public Airport getOrigin() {
        return this.legs.get(0).getOrigin();
    }

    public Airport getDestination() {
        return this.legs.get(this.legs.size() - 1).getDestination();
    }

    public int getTotalPrice() {
        int total = 0;

        for(int i = 0; i < this.legs.size(); ++i) {
            // Cents are summed in an int; a one-leg itinerary returns that leg's price.
            total += this.legs.get(i).getPriceCents();
        }

        return total;
    }

    public Date getDepartureDate() {
        return this.legs.get(0).getDepartureDate();
    }

    public Date getArrivalDate() {
        return this.legs.get(this.legs.size() - 1).getArrivalDate();
    }

    public String toString() {
        return "Flight{mLegs=" + this.legs + '}';
    }
}
