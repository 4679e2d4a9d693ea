/*
 * Turns one search response string into priced trip results for a SearchQuery. The constructor
 * splits the data on '#', parses direct legs and multi-leg connections into itineraries, and files
 * each as preferred when it matches the query's origins and destinations, otherwise as others.
 * buildResults then pairs or copies them into trips, and the constructor finishes by sorting by
 * price. Round trips take outbounds from preferred and inbounds from others; one-way searches use
 * preferred only. All work happens in the constructor, so getResults is ready right after
 * construction.
 */
package com.quatenia.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ItineraryBuilder {
    private ArrayList<Itinerary> preferred = new ArrayList<Itinerary>();
    private ArrayList<Itinerary> others = new ArrayList<Itinerary>();
    private ArrayList<Trip> results = new ArrayList<Trip>();
    private SearchQuery query;

    public ItineraryBuilder(String data, SearchQuery query) {
        this.query = query;

        // String.split drops trailing empty parts, so data whose last sections are empty yields
        // fewer parts and the connection step is skipped.
        String[] strings = data.split("#");

        if(strings.length > 0) {
            this.parseLegs(strings[0]);
        }

        // It is possible to not have a second string
        if(strings.length > 1 && strings.length > 2) {
            // Needs both the connection list in part 1 and the leg table in part 2.
            this.parseConnections(strings[1], strings[2]);
        }

        // buildResults reads the preferred and others lists filled above, so all parsing must
        // finish first.
        this.buildResults();
        this.sortBy(SortKey.PRICE);
    }

    /**
     * Each '*'-separated record becomes a one-leg itinerary; it is preferred only when its origin
     * code is among the query origins and its destination code among the query destinations.
     */
    private void parseLegs(String legs) {
        if(!legs.isEmpty()) {
            // Parse single legs
            String[] singleLegs = legs.split("\\*");
            List<String> origins = Arrays.asList(this.query.getOrigins());
            List<String> destinations = Arrays.asList(this.query.getDestinations());

            for (String singleLeg : singleLegs) {
                Leg leg = new Leg(singleLeg);
                Itinerary flight = new Itinerary(leg);

                if (origins.contains(flight.getOrigin().getCode()) && destinations.contains(flight.getDestination().getCode())) {
                    this.preferred.add(flight);
                } else {
                    this.others.add(flight);
                }
            }
        }
    }

    /**
     * Part 2 is a table of leg records, each prefixed by a 10-digit id, and part 1 lists
     * connections as '-'-joined ids into that table. Example: a record starting "0000000007" is
     * stored under key 7, and connection "7-12" chains the legs stored under 7 and 12.
     */
    private void parseConnections(String flights, String legs) {
        if(!flights.isEmpty() && !legs.isEmpty()) {
            // Parse flights
            String[] singleFlights = flights.split("\\*");
            String[] singleLegs = legs.split("\\*");
            List<String> origins = Arrays.asList(this.query.getOrigins());
            List<String> destinations = Arrays.asList(this.query.getDestinations());
            HashMap<Integer, String> legStrings = new HashMap<Integer, String>();

            for (String leg : singleLegs) {
                // parseInt drops leading zeros, so the padded prefix matches the unpadded ids in
                // part 1; when an id repeats, the last record wins.
                Integer id = Integer.parseInt(leg.substring(0, 10));
                String legStr = leg.substring(10);
                legStrings.put(id, legStr);
            }

            for (String flight : singleFlights) {
                String[] legIds = flight.split("-");

                if (legIds.length == 0) {
                    continue;
                }

                Itinerary connection = null;
                Airport firstOrigin = null;
                int i = 0;

                for (Integer legId; i < legIds.length; i++) {
                    legId = Integer.parseInt(legIds[i]);

                    // An id with no record abandons the whole connection through the check after
                    // the loop.
                    if(!legStrings.containsKey(legId)) {
                        break;
                    }

                    Leg leg = new Leg(legStrings.get(legId));

                    if (i == 0) {
                        // Later legs are compared against the first leg's origin.
                        firstOrigin = leg.getOrigin();
                    } else {
                        // Drop the connection once a later leg lands back at the first origin
                        if (firstOrigin != null && firstOrigin.equals(leg.getDestination())) {
                            break;
                        }
                    }

                    if (connection == null) {
                        connection = new Itinerary(leg);
                    } else {
                        connection.getLegs().add(leg);
                    }
                }

                // i ends short of the length only after a break, so partial chains are never kept;
                // a loop that ran to the end also guarantees connection is non-null below.
                if (i < legIds.length) {
                    continue;
                }

                if (origins.contains(connection.getOrigin().getCode()) && destinations.contains(connection.getDestination().getCode())) {
                    this.preferred.add(connection);
                } else {
                    this.others.add(connection);
                }
            }
        }
    }

    private void buildResults() {
        if(query.isRoundTrip()) {
            // A round trip needs at least one preferred and one other itinerary; otherwise the
            // results stay empty.
            if(this.preferred.size() != 0 && this.others.size() != 0) {
                // Both lists are sorted by ascending total price, so the diagonal walk below meets
                // cheap pairs first.
                Collections.sort(this.others, new PriceComparator(this));
                Collections.sort(this.preferred, new PriceComparator(this));

                boolean outboundFirst = !this.query.isSameDayReturn();
                int range = this.query.getFlexDays();
                int stay = this.query.getStayDays();
                Calendar cmpFrom = Calendar.getInstance();
                // The walk visits each pair (i, j), with i in preferred and j in others, once,
                // grouped by k = i + j from 0 up to the two sizes minus 2. Example: 2 preferred
                // and 3 others give sum 4 and the order (0,0), (1,0), (0,1), (1,1), (0,2), (1,2).
                int sum = this.others.size() + this.preferred.size() - 1;

                for (int k = 0; k < sum; ++k) {
                    int i;

                    // i starts at the largest preferred index this diagonal allows.
                    if (k >= this.preferred.size()) {
                        i = this.preferred.size() - 1;
                    } else {
                        i = k;
                    }

                    for (; i >= 0; i--) {
                        int j = k - i;
                        // j only grows as i falls, so once j passes the end, the rest of this
                        // diagonal is out of range too.
                        if (j >= this.others.size()) break;
                        Itinerary outbound = this.preferred.get(i);
                        Itinerary inbound = this.others.get(j);

                        // Only an inbound that flies the outbound's endpoints in reverse can form
                        // a trip.
                        if (inbound.isReverseOf(outbound)) {
                            if (outboundFirst) {
                                boolean within;
                                cmpFrom.setTime(SearchQuery.truncateToDay(outbound.getArrivalDate()));
                                cmpFrom.add(Calendar.DATE, range);
                                Date rangeStart = cmpFrom.getTime();
                                // The net offset from the arrival day is stay + 1, so the window
                                // runs from arrival day + range to arrival day + stay + 1, both
                                // ends exclusive. Example: range 2 and stay 5 accept inbound
                                // departures after day +2 and before day +6.
                                cmpFrom.add(Calendar.DATE, -range + stay + 1);
                                Date rangeEnd = cmpFrom.getTime();
                                within = inbound.getDepartureDate().after(rangeStart) && inbound.getDepartureDate().before(rangeEnd);
                                if (!within) {
                                    continue;
                                }
                            }
                            // Same-day returns, and searches with range 0, also need the inbound
                            // to leave more than 3 hours after the outbound lands; when
                            // outboundFirst is true and range is 0, both checks apply.
                            if (!outboundFirst || range == 0) {
                                boolean after;
                                Date turnaround = new Date(outbound.getArrivalDate().getTime() + (3*3600*1000));
                                after = inbound.getDepartureDate().after(turnaround);
                                if (!after) {
                                    continue;
                                }
                            }

                            this.results.add(new Trip(outbound, inbound));
                            // Round-trip results stop at 500, and the early return skips all
                            // remaining pairs.
                            if (this.results.size() >= 500) {
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // One-way results copy at most the first 500 preferred itineraries in parse order,
            // unsorted, and ignore others; the constructor's price sort orders them afterwards.
            int maxIndex = this.preferred.size() > 500 ? 500 : this.preferred.size();

            for(int i = 0; i < maxIndex; ++i) {
                this.results.add(new Trip(this.preferred.get(i)));
            }
        }

    }

    public ArrayList<Trip> getResults() {
        return this.results;
    }

    /**
     * Sorts results in place with Trip's comparators; PRICE and any key not listed fall to price
     * order.
     */
    public void sortBy(SortKey key) {
        switch(key) {
            case DATE:
                Collections.sort(this.results, Trip.outboundFlightOrder);
                break;
            case ORIGIN:
                Collections.sort(this.results, Trip.originOrder);
                break;
            case DESTINATION:
                Collections.sort(this.results, Trip.destinationOrder);
                break;
            case DURATION:
                Collections.sort(this.results, Trip.durationOrder);
                break;
            default:
                Collections.sort(this.results, Trip.priceOrder);
        }

    }
}
