/*
 * Models a one-way or round trip built from an outbound Itinerary and an optional inbound one,
 * where a null inbound means one-way. It sums legs for flight count and for price in cents,
 * measures duration through ParameterCache.durationMillis, and formats prices, durations and leg
 * ages for display using the cache's exchange rate and currency symbol. buildBookingParams pairs
 * outbound legs with matching return legs into labelled booking entries whose ids come from
 * buildId, and buildBookingUrl turns a parameter string into a query URL carrying its hash. Static
 * comparator fields give shared sort orders over trips.
 */
package com.quatenia.data;

import android.content.Context;
import android.net.Uri;

import com.quatenia.R;
import com.quatenia.util.Hasher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

public class Trip {
	private Itinerary mOutboundFlight;
	/**
	 * Null marks a one-way trip; isRoundTrip, isOneWay and every inbound branch test this field.
	 */
	private Itinerary mInboundFlight;

	// Round trips measure the stay between outbound arrival and inbound departure, one-way trips the flight itself
	final Long getDurationMillis() {
		Long duration;
		// Example: landing at 14:00 and flying back at 10:00 three days later, with equal offsets,
		// gives 68 hours.
		if(isRoundTrip()) {
			duration = ParameterCache.durationMillis(mOutboundFlight.getDestination(), mOutboundFlight.getArrivalDate(),
													  mInboundFlight.getOrigin(), mInboundFlight.getDepartureDate());
		} else {
			duration = ParameterCache.durationMillis(mOutboundFlight.getOrigin(), mOutboundFlight.getDepartureDate(),
											  		  mOutboundFlight.getDestination(), mOutboundFlight.getArrivalDate());
		}
		return duration;
	}

    public Airport getOrigin() {
        return mOutboundFlight.getOrigin();
    }
    
    public String formatPrice(float rate) {
    	String result = "";
    	
		// getPrice is in cents, so multiplying by the rate and dividing by 100 gives whole units:
		// 12345 cents at rate 1 is 123.45, rounded to 123.
		int price = Math.round(this.getPrice()*rate/100);
		// From 100000 upward a locale grouping separator is added, so 100000 prints as 100,000 in
		// an English locale.
		if(price >= 100000) {
			result = String.format("%,d", price);
		} else {
			result = Integer.toString(price);
		}
		return result;
    }
    
	public String formatDurationLabel(Context context) {
		String durationString = "";
		
		long millis = getDurationMillis();
		
		long days = TimeUnit.MILLISECONDS.toDays(millis);
		// Hours are the remainder after whole days, so 50 hours gives 2 days and 2 hours; minutes
		// are dropped throughout.
		long hours = TimeUnit.MILLISECONDS.toHours(millis) - 
				 TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis));

		// Under one day only hours are shown, so a 40-minute duration reads as 0 hours.
		if (days == 0) {
			if (hours == 1) {
				durationString = String.format("%d %s", hours, context.getResources().getString(R.string.hour));
			} else {
				durationString = String.format("%d %s", hours, context.getResources().getString(R.string.hours));
			}
		} else if (days < 10) {
			// From 1 to 9 days the label shows the days, plus any leftover hours.
			if(days == 1) {
				durationString = String.format("%d %s", days, context.getResources().getString(R.string.day));
			} else {
				durationString = String.format("%d %s", days, context.getResources().getString(R.string.days));
			}
			if(hours > 0) {
				durationString += String.format(" %d %s", hours, context.getResources().getString(R.string.hours));
			}
		} else {
			// From 10 to 30 days only days are shown, rounded up past 12 hours: 12 days 13 hours
			// reads as 13 days, and 30 days 13 hours as 31.
			if(days <= 30) {
				if(hours > 12) {
					days++;
				}
				durationString = String.format("%d %s", days, context.getString(R.string.days));
			} else {
				// Beyond 30 days, months count as 30 days each and hours are dropped, so 75 days
				// reads as 2 months and 15 days.
				long month = days/30;
				days = days-month*30;
				
				durationString = String.format("%d ", month);
				if(month > 1) {
					durationString += String.format("%s", context.getResources().getString(R.string.months));
				} else {
					durationString += String.format("%s", context.getResources().getString(R.string.month));
				}
				if(days > 0) {
					durationString += String.format(" %d %s", days, context.getResources().getString(R.string.days));
				}
			}
		}
		 
		return durationString;
	}
	
	
	
	private String buildId(int totalPrice, int flightCount, int routeCount, String airlineCode, String origin,
											String destination, String departureDate, String returnDate) {
		// Parts are joined with no separator, so 12345, 2, 1, XY, AAA and BBB followed by a
		// yyyyMMdd date run together into one string; the return date is appended only when it is
		// non-empty.
		StringBuilder sb = new StringBuilder();
		sb.append(totalPrice);
		sb.append(flightCount);
		sb.append(routeCount);
		sb.append(airlineCode);
		sb.append(origin);
		sb.append(destination);
		sb.append(departureDate);
		if(returnDate != null && !returnDate.equals("")) {
			sb.append(returnDate);
		}
		return sb.toString();	
	}
	
	public ArrayList buildBookingParams(Context context, int totalPrice, int flightCount, int routeCount) {
		ArrayList result = new ArrayList();
		// Inbound legs that are already paired, so each return leg joins at most one outbound leg.
		ArrayList matchedLegs = new ArrayList();
		
		Iterator<Leg> i1 = mOutboundFlight.getLegs().iterator();
		while (i1.hasNext()) {
			Leg leg1 = i1.next();
			boolean hasReturn = false;
			
			if(isRoundTrip()) {
				Iterator<Leg> i2 = mInboundFlight.getLegs().iterator();	
				while (i2.hasNext()) {
					Leg leg2 = i2.next();
					// A return leg pairs when it is unpaired, has the same airline and the exact
					// reverse route, and departs after the outbound leg lands; the first such leg
					// in inbound order wins.
					if(!matchedLegs.contains(leg2) && leg1.getAirlineCode().equals(leg2.getAirlineCode())
						&& leg1.getOrigin().equals(leg2.getDestination())
						&& leg1.getDestination().equals(leg2.getOrigin()) 
						&& leg1.getArrivalDate().before(leg2.getDepartureDate())) {
						hasReturn = true;

						matchedLegs.add(leg2);							
						// Combined price in whole units: 45000 + 40000 cents at rate 1 gives
						// 850.0, shown as 850.00, while 110000 cents gives 1100, rounded and shown
						// with grouping as 1,100.
						double price = (leg1.getPriceCents() + leg2.getPriceCents())*ParameterCache.getInstance().getExchangeRate()/100;
						String priceString;
						if(price >= 1000) {
							priceString = String.format("%,d", Math.round(price));							
						} else {
							priceString = String.format("%.2f", price);
						}
						// The label lists the airline, the route out and back as origin -
						// destination - origin, both departure days, then the price text and the
						// currency symbol.
						String param = String.format("%s, %s - %s - %s, %s - %s, %s: %s %s",
									   leg1.getAirlineName(), leg1.getOrigin().getCode(), leg1.getDestination().getCode(), leg1.getOrigin().getCode(),
									   leg1.formatDepartureDay(), leg2.formatDepartureDay(),
									   context.getString(R.string.price), priceString, ParameterCache.getInstance().getCurrencySymbol());
						
						String departureDate = new SimpleDateFormat("yyyyMMdd").format(leg1.getDepartureDate());
						String returnDate = new SimpleDateFormat("yyyyMMdd").format(leg2.getDepartureDate());
						
						String id = buildId(totalPrice, flightCount, routeCount, leg1.getAirlineCode(),
											leg1.getOrigin().getCode(), leg1.getDestination().getCode(), departureDate, returnDate);
						// Each entry maps the display label to its id, and for a pair the id
						// carries both departure dates.
						result.add(new BasicNameValuePair(param, id));
						break;
					}
				}
			}
			// Outbound legs with no partner, including every leg of a one-way trip, get a
			// single-leg entry priced by the leg's own formatPrice.
			if(!hasReturn) {
				String param = String.format("%s, %s - %s, %s, %s: %s %s",
						   leg1.getAirlineName(), leg1.getOrigin().getCode(), leg1.getDestination().getCode(),
						   leg1.formatDepartureDay(), context.getString(R.string.price), leg1.formatPrice(ParameterCache.getInstance().getExchangeRate()), ParameterCache.getInstance().getCurrencySymbol());
					
				String departureDate = new SimpleDateFormat("yyyyMMdd").format(leg1.getDepartureDate());
				
				String id = buildId(totalPrice, flightCount, routeCount, leg1.getAirlineCode(),
									leg1.getOrigin().getCode(), leg1.getDestination().getCode(), departureDate, null);
				result.add(new BasicNameValuePair(param, id));
			}
		}
		
		// Inbound legs that no outbound leg claimed come last, each as its own entry.
		if(isRoundTrip()) {
			Iterator<Leg> i2 = mInboundFlight.getLegs().iterator();
			while (i2.hasNext()) {
				Leg leg2 = i2.next();
				
				if(!matchedLegs.contains(leg2)) {
					String param = String.format("%s, %s - %s, %s, %s: %s %s",
							leg2.getAirlineName(), leg2.getOrigin().getCode(), leg2.getDestination().getCode(),
							leg2.formatDepartureDay(), context.getString(R.string.price), leg2.formatPrice(ParameterCache.getInstance().getExchangeRate()), ParameterCache.getInstance().getCurrencySymbol());
						
					String departureDate = new SimpleDateFormat("yyyyMMdd").format(leg2.getDepartureDate());
					
					String id = buildId(totalPrice, flightCount, routeCount, leg2.getAirlineCode(),
										leg2.getOrigin().getCode(), leg2.getDestination().getCode(), departureDate, null);
					result.add(new BasicNameValuePair(param, id));
				}
			}
		}
		return result;
	}
	
	public static String buildBookingUrl(String params, String lang) {
		Uri.Builder builder = Uri.parse("http://fares.example/clients/booker.php")
			.buildUpon();
		
		// Uri.Builder percent-encodes each value; the id is the hash of the same params string, so
		// both come from identical text.
		builder.appendQueryParameter("query", params);
		builder.appendQueryParameter("id", Integer.toString(Hasher.hash(params)));					
		builder.appendQueryParameter("lang", lang);
		return builder.build().toString();
	}

	    
    public Airport getDestination() {
        return mOutboundFlight.getDestination();
    }
    
    /**
     * The one-argument form builds a one-way trip.
     */
    public Trip(Itinerary outboundFlight) {
        mOutboundFlight = outboundFlight;
        mInboundFlight = null;
    }
    
    public Trip(Itinerary outboundFlight, Itinerary inboundFlight) {
        mOutboundFlight = outboundFlight;
        mInboundFlight = inboundFlight;
    }
    
    public Itinerary getOutbound() {
        return mOutboundFlight;
    }
    
    public Itinerary getInbound() {
        return mInboundFlight;
    }
    
    public boolean isOneWay() {
        return mInboundFlight == null;
    }
    
    public boolean isRoundTrip() {
        return mInboundFlight != null;
    }
    
    public int getFlightCount() {
        // Counts legs on both itineraries, so a round trip with one leg each way counts 2.
        int flightCount = 0;
        flightCount += mOutboundFlight.getLegs().size();
        if(mInboundFlight != null) {
            flightCount += mInboundFlight.getLegs().size();
        }        
        return flightCount;
    }
    
    public int getPrice() {
        int price = 0;
        
        // Sum of leg prices in cents as an int; formatPrice and the price-based comparators read
        // this value.
        for(int i = 0; i < mOutboundFlight.getLegs().size(); i++) {
            price += mOutboundFlight.getLegs().get(i).getPriceCents();
        }
        
        if(mInboundFlight != null) {
	        for(int i = 0; i < mInboundFlight.getLegs().size(); i++) {
	            price += mInboundFlight.getLegs().get(i).getPriceCents();
	        }
        }
        
        return price; 
    }
    
    public boolean hasRefreshingLeg() {
    	// Returns at the first refreshing leg, checking outbound legs before inbound ones.
    	Iterator<Leg> i = mOutboundFlight.getLegs().iterator();
		while (i.hasNext()) {
			Leg leg = i.next();
			if(leg.isRefreshing()) {
				return true;
			}
		}
		if(isRoundTrip()) {
			i = mInboundFlight.getLegs().iterator();
			while (i.hasNext()) {
				Leg leg = i.next();
				if(leg.isRefreshing()) {
					return true;
				}
			}
		}
		return false;
    }
    
    public int getMaxAgeInMinutes() {
		// Largest leg age in minutes across both itineraries, or 0 when there are no legs.
		int minutes = 0;
        if(mOutboundFlight != null) {
	        for(int i = 0; i < mOutboundFlight.getLegs().size(); i++) {
	        	if(minutes < mOutboundFlight.getLegs().get(i).getAgeInMinutes()) 
	        		minutes = mOutboundFlight.getLegs().get(i).getAgeInMinutes();
	        }
	    }
	    if(mInboundFlight != null) {
	        for(int i = 0; i < mInboundFlight.getLegs().size(); i++) {
	        	if(minutes < mInboundFlight.getLegs().get(i).getAgeInMinutes()) 
	        		minutes = mInboundFlight.getLegs().get(i).getAgeInMinutes();
	        }
	    }
	    return minutes;
    }

	public String formatMaxAge() {
		int minutes = getMaxAgeInMinutes();
		// Example: 1565 minutes gives 26 h 5 m, then 1 d 2 h, printed as "1 d 2 h" because minutes
		// are dropped once days appear; 125 minutes prints "2 h 5 m".
		int hours = minutes/60;
		
		if(hours > 0) {
			minutes = minutes - hours*60;
		}
		int days = hours / 24;
		if(days > 0) {
			hours = hours - days*24;
		}
		if(days > 0) {
			if(hours == 0) {
				return String.format("%d d", days);
			} else {
				return String.format("%d d %d h", days, hours);
			}
		} else {
			if(hours > 0) {
				return String.format("%d h %d m", hours, minutes);
			} else {
				return String.format("%d m", minutes);
			}
		}
	}
	
	/**
	 * One comparator instance per sort order, shared by all callers through these static fields.
	 */
	public static Comparator priceOrder = new TripPriceComparator();
	public static Comparator flightCountOrder = new FlightCountComparator();
	public static Comparator flightCountPriceOrder = new FlightCountPriceComparator();
	public static Comparator destinationOrder = new DestinationComparator();
	public static Comparator originOrder = new OriginComparator();
	public static Comparator durationOrder = new DurationComparator();
	public static Comparator outboundFlightOrder = new OutboundFlightComparator();

	@Override
	public String toString() {
		return "Trip{" +
				"mOutboundFlight=" + mOutboundFlight +
				", mInboundFlight=" + mInboundFlight +
				'}';
	}
}
