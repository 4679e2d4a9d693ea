/*
 * Flight search parameters: origin and destination code lists, departure and return date windows,
 * passenger counts, an airline filter, and leg, stopover and radius limits. Beyond plain
 * accessors, it derives whole-day spans between the window bounds. toSearchString flattens
 * everything into one string: key=value pairs joined by '#', an '_' divider, then one route
 * segment per direction. The query is parcelled field by field in a fixed order and is also
 * Serializable; joinAirlines consults the ParameterCache singleton to detect an "all airlines"
 * selection.
 */
package com.quatenia.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SearchQuery implements Parcelable, Serializable {

	/**
	 * Airport codes that joinOrigins and joinDestinations concatenate without separators; both
	 * arrays must be set before toSearchString is called.
	 */
	private String[] origins;
	private String[] destinations;
	
	/**
	 * The four bounds feed the day-span helpers and the ddMM date fields; the return pair is used
	 * in the search string only for round trips.
	 */
	private Date departureFrom;
	private Date departureTo;
	private Date returnFrom;
	private Date returnTo;
	
	private int adults;
	private int children;
	private int infants;
	
	private int cabinClass;
	
	private boolean roundTrip;
	private boolean flexible;
	private boolean via;
	private boolean transfer;
	private boolean noOvernight;
	
	private String[] airlines;
	
	/**
	 * These limits are always sent; when maxLegs exceeds 1, toSearchString also sends the
	 * transfer, radius, overnight and stopover settings.
	 */
	private int minLegs;
	private int maxLegs;
	
	/**
	 * toSearchString divides this by 1.2 and rounds the result before sending it as RADIUSKM.
	 */
	private int radius;
	private int minStopover;
	private int maxStopover;
	
	private int stayAtLeast;
	private boolean exact;
	
	public SearchQuery() {
		
	}

	public String[] getOrigins() {
		return origins;
	}

	public void setOrigins(String[] origins) {
		this.origins = origins;
	}

	public void setCabinClass(int cabinClass) {
		this.cabinClass = cabinClass;
	}

	public void setDepartureFrom(Date departureFrom) {
		this.departureFrom = departureFrom;
	}

	public void setFlexible(boolean flexible) {
		this.flexible = flexible;
	}

	public void setAdults(int adults) {
		this.adults = adults;
	}

	public void setDepartureTo(Date departureTo) {
		this.departureTo = departureTo;
	}

	public void setVia(boolean via) {
		this.via = via;
	}
	
	public void setDestinations(String[] destinations) {
		this.destinations = destinations;
	}

	public String[] getDestinations() {
		return destinations;
	}

	public Date getDepartureFrom() {
		return departureFrom;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public void setReturnFrom(Date returnFrom) {
		this.returnFrom = returnFrom;
	}

	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}

	public void setAirlines(String[] airlines) {
		this.airlines = airlines;
	}

	public Date getDepartureTo() {
		return departureTo;
	}

	public void setInfants(int infants) {
		this.infants = infants;
	}

	public void setReturnTo(Date returnTo) {
		this.returnTo = returnTo;
	}

	public void setNoOvernight(boolean noOvernight) {
		this.noOvernight = noOvernight;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public Date getReturnFrom() {
		return returnFrom;
	}

	public void setMinLegs(int minLegs) {
		this.minLegs = minLegs;
	}

	public void setRoundTrip(boolean roundTrip) {
		this.roundTrip = roundTrip;
	}

	public Date getReturnTo() {
		return returnTo;
	}

	public void setMaxLegs(int maxLegs) {
		this.maxLegs = maxLegs;
	}

	/**
	 * Date.equals compares instants, so this is true only when both bounds match to the
	 * millisecond, not merely on the same day; returnFrom must be non-null.
	 */
	public Boolean isSameDayReturn() {
		return returnFrom.equals(returnTo);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	public void setMinStopover(int minStopover) {
		this.minStopover = minStopover;
	}

	public boolean isFlexible() {
		return flexible;
	}
	
	public int getCabinClass() {
		return cabinClass;
	}

	public void setMaxStopover(int maxStopover) {
		this.maxStopover = maxStopover;
	}
	
	public int getAdults() {
		return adults;
	}

	public int getChildren() {
		return children;
	}

	public int getInfants() {
		return infants;
	}

	public String[] getAirlines() {
		return airlines;
	}

	public boolean isVia() {
		return via;
	}

	/**
	 * Clamped on read, e.g. minLegs 3 with maxLegs 2 returns 2, while the stored minLegs stays 3
	 * and is parcelled unchanged.
	 */
	public int getMinLegs() {
		// The minimum never exceeds the maximum
		return minLegs > maxLegs ? maxLegs : minLegs;
	}

	public int getMaxLegs() {
		return maxLegs;
	}

	public boolean isTransfer() {
		return transfer;
	}

	public int getRadius() {
		return radius;
	}

	public boolean isNoOvernight() {
		return noOvernight;
	}

	public int getMinStopover() {
		return minStopover;
	}

	public int getMaxStopover() {
		return maxStopover;
	}
	
	public String getPassengerCode() {
		// The three counts are concatenated as decimals, e.g. 2 adults, 1 child and 0 infants give
		// "210".
		return String.format("%d%d%d", adults, children, infants);
	}
	
	/**
	 * Both bounds are first cut to local midnight, so times of day do not matter: day 3 at 18:00
	 * to day 5 at 09:00 gives 2.
	 */
	public int getTripLengthDays() {

		long result = truncateToDay(departureTo).getTime() 
				- truncateToDay(departureFrom).getTime();

		return toWholeDays(result);

	}
	
	/**
	 * Rounded, as a day across a daylight-saving change lasts 23 or 25 hours.
	 */
	private static int toWholeDays(long millis) {
		// e.g. a span that crosses a spring-forward change is 23 hours, or about 0.958 days, which
		// rounds to 1.
		return (int) Math.round((double) millis / TimeUnit.DAYS.toMillis(1));
	}

	/**
	 * Calendar.getInstance uses the default time zone, so midnight here is local; the result is a
	 * new Date.
	 */
	public static Date truncateToDay(Date in) {

		Calendar out = Calendar.getInstance();

		out.setTime(in);
		out.set(Calendar.HOUR_OF_DAY, 0);
		out.set(Calendar.MINUTE, 0);
		out.set(Calendar.SECOND, 0);
		out.set(Calendar.MILLISECOND, 0);

		return out.getTime();

	}

	public String joinAirlines() {
		String result;

		// The filter is sent empty when the selection has as many entries as the cached airline
		// list; only the counts are compared, not the codes.
		if (airlines.length == ParameterCache.getInstance().getAirlineList().size()) {
			result = "";
		} else {

			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < airlines.length; i++) {
				sb.append(airlines[i]);
			}

			result = sb.toString();
		}

		return result;
	}

	public String joinOrigins() {

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < origins.length; i++) {
			sb.append(origins[i]);
		}

		return sb.toString();
	}

	public String joinDestinations() {

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < destinations.length; i++) {
			sb.append(destinations[i]);
		}

		return sb.toString();
	}

	public String formatDepartureDates() {
		// ddMM puts the day before the month, e.g. day 7 of month 3 formats as 0703, so two bounds
		// form an eight-digit field such as 07031503.
		DateFormat df = new SimpleDateFormat("ddMM");
		return String.format("%s%s", df.format(departureFrom), df.format(departureTo));
	}

	public String formatReturnDates() {
		DateFormat df = new SimpleDateFormat("ddMM");
		return String.format("%s%s", df.format(returnFrom), df.format(returnTo));
	}

	/**
	 * Whole days from the earliest to the latest return, measured between local midnights.
	 */
	public int getReturnSpanDays() {
		long result = truncateToDay(returnTo).getTime() - truncateToDay(returnFrom).getTime();
		return toWholeDays(result);
	}

	/**
	 * Whole days from the latest departure to the latest return.
	 */
	public int getStayDays() {
		long result = truncateToDay(returnTo).getTime() - truncateToDay(departureTo).getTime();
		return toWholeDays(result);
	}

	/**
	 * Whole days from the earliest departure to the earliest return.
	 */
	public int getFlexDays() {
		long result = truncateToDay(returnFrom).getTime() - truncateToDay(departureFrom).getTime();
		return toWholeDays(result);
	}

	public boolean isRoundTrip() {
		return roundTrip;
	}

	public int getStayAtLeast() {
		return stayAtLeast;
	}

	public void setStayAtLeast(int stayAtLeast) {
		this.stayAtLeast = stayAtLeast;
	}

	public boolean isExact() {
		return exact;
	}

	public void setExact(boolean exact) {
		this.exact = exact;
	}
	
	public String toSearchString() {
		
		Bundle b = new Bundle();
		// Holds one route segment, or two for a round trip: "origins-destinations-dates".
		ArrayList<String> segments = new ArrayList();
		
		b.putString("PASSENGERS", getPassengerCode());
		b.putString("AIRLINES", joinAirlines());
		b.putString("VIA", isVia() ? "1" : "0");
		b.putString("MAXLEGS", Integer.toString(getMaxLegs()));
		// Always sent as "0"; no field of the query controls it.
		b.putString("INCLUDEDEAD", "0");
		b.putString("MINLEGS", Integer.toString(getMinLegs()));
		
		if (getMaxLegs() > 1) {

			b.putString("TRANSFER", isTransfer() ? "1" : "0");
			// e.g. a radius of 100 becomes Math.round(83.33) = 83.
			b.putString("RADIUSKM", Integer.toString(Math.round(getRadius() / 1.2F)));
			b.putString("NOOVERNIGHT", isNoOvernight() ? "1" : "0");
			b.putString("MINSTOPOVER", Integer.toString(getMinStopover()));
			b.putString("MAXSTOPOVER", Integer.toString(getMaxStopover()));
		}
		
		// Add the origins and destinations to the segments along with the
        // formatted dates (ddMMddMM).

        segments.add(String.format("%s-%s-%s", joinOrigins(),
                joinDestinations(), formatDepartureDates()));

        // The return segment reverses the route, destinations first and then origins, and carries
        // the return window.
        if (isRoundTrip()) {
            segments.add(String.format("%s-%s-%s", joinDestinations(),
                    joinOrigins(), formatReturnDates()));
        }
		
		StringBuilder result = new StringBuilder();
		
		// The order of pairs comes from the Bundle's internal map, not from the order of the
		// putString calls; only the first pair has no leading '#'.
		for (String key : b.keySet()) {
			
			String value = b.getString(key);
			
			if (result.length() == 0) {
				result.append(String.format("%s=%s", key, value));
			} else {
				result.append(String.format("%s%s=%s", "#", key, value));
			}
		}
		
		// The underscore separates the parameters from the segments, e.g.
		// "...#MINLEGS=1_ABCDEF-02030503".
		result.append("_");
		
		// Add each segment to the result set. The first segment is inserted
        // as-is, and subsequent segments are inserted after the delimiter
        // character '#'.

        for (int i = 0; i < segments.size(); i++) {
            if (i == 0) {
                result.append(segments.get(i));
            } else {
                result.append(String.format("%s%s", "#", segments.get(i)));
            }
        }
		
		return result.toString();
		
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		// This write order must match the reads in SearchQuery(Parcel) exactly; a new field has to
		// go in at the same position in both methods.
		out.writeInt(adults);
		out.writeInt(children);
		out.writeInt(infants);
		out.writeStringArray(airlines);
		out.writeByte((byte) (via ? 1 : 0));
		out.writeInt(minLegs);
		out.writeInt(maxLegs);
		out.writeByte((byte) (transfer ? 1 : 0));
		out.writeInt(radius);
		out.writeByte((byte) (noOvernight ? 1 : 0));
		out.writeInt(minStopover);
		out.writeInt(maxStopover);
		out.writeStringArray(origins);
		out.writeStringArray(destinations);
		// writeValue tags each value with its type, so a null bound is written as null and read
		// back as null.
		out.writeValue(departureFrom);
		out.writeValue(departureTo);
		out.writeValue(returnFrom);
		out.writeValue(returnTo);
		out.writeByte((byte) (roundTrip ? 1 : 0));
		out.writeInt(stayAtLeast);
		out.writeByte((byte) (exact ? 1 : 0));
		out.writeInt(cabinClass);
		out.writeByte((byte) (flexible ? 1 : 0));
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
	 * field.
	 */
	SearchQuery(Parcel in) {
			
		adults = in.readInt();
		children = in.readInt();
		infants = in.readInt();
		
		airlines = in.createStringArray();
		
		via = in.readByte() != 0;
		minLegs = in.readInt();
		maxLegs = in.readInt();
		
		transfer = in.readByte() != 0;
		radius = in.readInt();
		noOvernight = in.readByte() != 0;
		minStopover = in.readInt();
		maxStopover = in.readInt();
		
		origins = in.createStringArray();
		destinations = in.createStringArray();
		
		// Reads with a null class loader; a null bound stays null, and any other value is cast to
		// Date.
		Object obj = in.readValue(null);
		
		if (obj == null) {
			departureFrom = null;
		} else {
			departureFrom = (Date) obj;
		}
		
		obj = in.readValue(null);
		
		if (obj == null) {
			departureTo = null;
		} else {
			departureTo = (Date) obj;
		}
		
		obj = in.readValue(null);
		
		if (obj == null) {
			returnFrom = null;
		} else {
			returnFrom = (Date) obj;
		}
		
		obj = in.readValue(null);
		
		if (obj == null) {
			returnTo = null;
		} else {
			returnTo = (Date) obj;
		}
		
		// These five fields come after the dates because writeToParcel writes them last.
		roundTrip = in.readByte() != 0;
		stayAtLeast = in.readInt();
		exact = in.readByte() != 0;
		cabinClass = in.readInt();
		flexible = in.readByte() != 0;
		
	}
	
	public static final Parcelable.Creator CREATOR = new SearchQueryCreator(); 
	
}
