/*
 * Holds the app-wide reference data (currencies with exchange rates, regions, countries, airports
 * and airlines) in one eagerly created singleton, along with the chosen currency, the language,
 * the saved search query and the time of the last parameter download. Raw parameter text enters
 * through saveParameters or loadStoredParameters and goes through parseParameters, which splits it
 * into sections and refills each map. Countries and regions are built as lists of airports drawn
 * from the airports map, so airports must be parsed first. Lookups for unknown codes fall back to
 * placeholder airports and airlines, and groupAirports builds the airport list with extra "(all)"
 * group entries. Preferences hold the currency, language and update time, while FileStorage holds
 * the encoded parameter text and the search query.
 */
package com.quatenia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.quatenia.util.FileStorage;
import com.quatenia.util.StringCodec;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ParameterCache {
    private String language;
    /**
     * Millis of the last saveParameters, read back from preferences by load; zero means never
     * saved, which isOutdated reports as outdated.
     */
    private long updatedAt;
    /**
     * Selected currency code; it is null until load or setCurrency runs, and getCurrency
     * dereferences it, so currency lookups need one of those first.
     */
    private String currency;
    private SearchQuery searchQuery;
    /**
     * Keyed by currency code; each Price carries the exchange rate in its amount, which
     * getExchangeRate returns.
     */
    private HashMap<String, Price> currencies;
    private HashMap regions;
    /**
     * The lists are refilled from their maps' values at parse time, so they hold HashMap order
     * unless sorted afterwards; airlineList is sorted by name and airportList is replaced by
     * groupAirports.
     */
    private ArrayList regionList;
    private HashMap<String, AirportGroup> countries;
    private ArrayList countryList;
    private HashMap<String, Airline> airlines;
    private ArrayList airlineList;
	private HashMap<String, Airport> airports;
	private ArrayList airportList;
		
	/**
	 * Created when the class loads; every caller of getInstance shares this one object and its
	 * maps.
	 */
	private static ParameterCache instance = new ParameterCache();
	/**
	 * Summer-time windows for the current and the next calendar year, fixed when the class loads;
	 * durationMillis treats every date outside them as standard time.
	 */
	private static Date[] dstThisYear = dstRange(Calendar.getInstance().get(Calendar.YEAR)); 
	private static Date[] dstNextYear = dstRange(Calendar.getInstance().get(Calendar.YEAR)+1);
	
	// Shifts both local times by their airport's offset (summer or standard time) and returns the non-negative difference
	public static long durationMillis(Airport airportA, Date dateA, Airport airportB, Date dateB) {
		
		// Bounds are exclusive, so a date exactly on a window edge, or in any year other than the
		// two precomputed ones, takes the standard offset.
		float tzShiftHours = 0;
		if ((dateA.after(dstThisYear[0]) && dateA.before(dstThisYear[1])) ||
			(dateA.after(dstNextYear[0]) && dateA.before(dstNextYear[1]))) {
			tzShiftHours = airportA.getSummerOffset();
		} else {
			tzShiftHours = airportA.getStandardOffset();
		}
		
		// Offsets are fractional hours turned into whole minutes, so +5.5 becomes 330 minutes
		// before it is subtracted.
		Date dateMinusTz = new Date(dateA.getTime() - TimeUnit.MINUTES.toMillis((long)(tzShiftHours*60)));

		tzShiftHours = 0;
		if ((dateB.after(dstThisYear[0]) && dateB.before(dstThisYear[1])) ||
			(dateB.after(dstNextYear[0]) && dateB.before(dstNextYear[1]))) {
			tzShiftHours = airportB.getSummerOffset();
		} else {
			tzShiftHours = airportB.getStandardOffset();
		}
		
		Date dateBMinusTz = new Date(dateB.getTime() - TimeUnit.MINUTES.toMillis((long)(tzShiftHours*60)));
		
		// Example: leaving 10:00 local at offset +1 and landing 14:00 local at offset +3 shift to
		// 09:00 and 11:00, giving 2 hours.
		long duration = dateBMinusTz.getTime() - dateMinusTz.getTime();
	    // A gap that is negative after shifting, such as an arrival stamped before the departure,
	    // is reported as zero.
	    if (duration < 0) {
	    	duration = 0;
	    }
	    
	    return duration;
	}
	
	// Inserts an "(all)" entry before each run of airports sharing a short name and country
	private ArrayList groupAirports(HashMap airports) {		
		// Only entries that end up adjacent after sorting by full name can join a run; scattered
		// airports with the same short name are not grouped.
		ArrayList list = new ArrayList(airports.values());
		Collections.sort(list, new AirportNameComparator(this));
		
		int i = 0;
		while(i < list.size()){
			Airport ap = (Airport)list.get(i);
			Airport root = null;
			String prev = ap.getShortName();
			int j = i;
			// The run grows while the next entry matches the short name and country of the run's
			// first airport; the first mismatch ends it.
			while((j+1) < list.size()) {
				Airport ap1 = (Airport)list.get(j+1);
				if (ap1.getShortName().equals(prev) && ap1.getCountry().equals(ap.getCountry())) {
					if(root == null) {
						root = new Airport();
						root.setName(prev+" (all)");
						// Inserting the group at index i shifts the whole run one place right, so
						// j is bumped to keep pointing at the same airport.
						list.add(i, root);
						j++;
					}
				}else{
					break;
				}
				j++;
			}
			if(root != null) {
				StringBuilder sb = new StringBuilder();
				ArrayList connections = new ArrayList();
				// Example: sorted [A1, A2, B], where A1 and A2 share short name X, becomes [X
				// (all), A1, A2, B] with j at 2; the group connects A1 and A2, and its code is
				// their codes joined with no separator.
				for(int k=i+1; k<=j; k++){
					Airport cn = (Airport)list.get(k);
					connections.add(cn);
					sb.append(cn.getCode());
				}
				root.setConnections(connections);
				root.setCode(sb.toString());
			}
			// Scanning resumes after the run, so a group's members are never treated as the start
			// of a new run.
			i=j+1;
		}
		return list;
	}
	private static Date[] dstRange(int year) {
		Date[] range = new Date[2];
		// Only the date fields are set on a calendar taken from the current clock, so both bounds
		// keep the time of day at which the class loaded.
		Calendar cal = Calendar.getInstance();
		// last Sunday of March
		cal.set(year, Calendar.MARCH, 31-(year*5/4+4)%7);
		range[0] = cal.getTime();
		// last Sunday of October
		cal.set(year, Calendar.OCTOBER, 31-(year*5/4+1)%7);
		range[1] = cal.getTime();
		return range;
	}
	
	/**
	 * Sections are split on "@": 0 currencies, 1 regions, 2 countries, 3 airports, 4 airlines. A
	 * section that is missing leaves its previous map unchanged.
	 */
	private boolean parseParameters(String data) {
		// String.split drops trailing empty strings, so an empty trailing section counts as
		// missing, and input made only of separators gives no sections at all.
		String[] sections = data.split("@");
	
		if(sections.length > 0) {
			currencies.clear();
			parseCurrencies(sections[0]);
		}	
		// Airports must be parsed before countries, and countries before regions. Countries collect
		// airports by country, and regions collect them through country codes, so a different order
		// would fill them with stale or empty data.
		if(sections.length > 3) {
			airports.clear();
			parseAirports(sections[3]);
		}
		if(sections.length > 2) {
			countries.clear();
			parseCountries(sections[2]);
		}
		if(sections.length > 1) {
			regions.clear();
			parseRegions(sections[1]);
		}
		if(sections.length > 4) {
			airlines.clear();		
			parseAirlines(sections[4]);
		}
		// Rebuilt even when no airports section came, from whatever the airports map holds,
		// including placeholders added by getAirport since the last clear.
		airportList = groupAirports(airports);		
		// True only when all five maps have entries, the same test that isLoaded makes.
		return !(currencies.size() <= 0 || regions.size() <= 0 || countries.size() <= 0 || airports.size() <= 0 || airlines.size() <=0);
	}
	
	private void parseCurrencies(String data) {
		String currenciesChopped[] = data.split("\\*");
		
		// Fields come in code*rate pairs; an odd field count throws ArrayIndexOutOfBoundsException
		// on the i+1 read after the earlier pairs are already stored.
		for(int i=0; i<currenciesChopped.length; i+=2) {
			
			Price price = new Price();
			price.setCurrencyCode(currenciesChopped[i]);
			// A non-numeric rate throws NumberFormatException out of parseParameters, leaving the
			// remaining maps unparsed.
			price.setAmount(Float.parseFloat(currenciesChopped[i+1]));
			currencies.put(currenciesChopped[i], price);
		}		
	}
	
	private void parseRegions(String data) {
		String regionChopped[] = data.split("\\*");

		// Fields come in pairs of code*name. The region's airports are those whose country has
		// this region code.
		for(int i=0; i<regionChopped.length; i+=2) {
			
			AirportGroup region = new AirportGroup();
			region.setCode(regionChopped[i+0]);
			region.setName(regionChopped[i+1]);
			region.setAirports(getAirportsInRegion(regionChopped[i+0]));
			// A repeated region code replaces the earlier region, so the last pair wins.
			regions.put(regionChopped[i], region);
		}
		// regionList is cleared here rather than in parseParameters, so it keeps its old contents
		// when the regions section is missing.
		regionList.clear();
		regionList.addAll(regions.values());
	}
	
	
	public static ParameterCache getInstance() {
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to reach the object; all maps start empty, which
	 * keeps isLoaded false until a parse fills all five.
	 */
	private ParameterCache() {
		updatedAt = 0;
		currencies = new HashMap();		
		regions = new HashMap();
		regionList = new ArrayList();		
		countries = new HashMap();
		countryList = new ArrayList();
		airlines = new HashMap();
		airlineList = new ArrayList();
		airports = new HashMap();
		airportList = new ArrayList();
	}
	
	private void parseCountries(String data) {
		String cropped[] = data.split("\\*");
		
		// Fields come in triples of code*name*region. The country's airports are those whose
		// country equals the country code.
		for(int i=0; i<cropped.length; i+=3) {
			
			AirportGroup country = new AirportGroup();
			country.setCode(cropped[i+0]);
			country.setName(cropped[i+1]);
			country.setRegion(cropped[i+2]);
			// Each country gets its own new list, a snapshot of the airports map at this moment;
			// airports added later do not appear in it.
			country.setAirports(getAirportsByCountry(cropped[i+0]));
			countries.put(cropped[i], country);
		}
		countryList.clear();
		countryList.addAll(countries.values());
	}
	
	private void parseAirports(String data) {
		String cropped[] = data.split("\\*");
		
		// Seven fields per airport: code, name, country, latitude, longitude, standardOffset,
		// summerOffset.
		for(int i=0; i<cropped.length; i+=7) {
			
			Airport airport = new Airport();
			airport.setCode(cropped[i+0]);
			airport.setName(cropped[i+1]);
			airport.setCountry(cropped[i+2]);
			airport.setLatitude(Float.parseFloat(cropped[i+3]));
			airport.setLongitude(Float.parseFloat(cropped[i+4]));
			airport.setStandardOffset(Float.parseFloat(cropped[i+5]));
			airport.setSummerOffset(Float.parseFloat(cropped[i+6]));
			// A repeated airport code replaces the earlier entry, so the later record wins.
			airports.put(cropped[i], airport);
		}		
	}
	
	private void parseAirlines(String data) {
		String[] airlinesChopped = data.split("\\*");

		for(int i=0; i<airlinesChopped.length; i++) {
			Airline airline = new Airline();
			// Each field is a two-character code followed directly by the name, so "XYAir" gives
			// code "XY" and name "Air"; a field shorter than two characters throws
			// StringIndexOutOfBoundsException.
			String code = airlinesChopped[i].substring(0, 2);
			String name = airlinesChopped[i].substring(2);
			airline.setCode(code);
			airline.setName(name);
			airlines.put(code, airline);
		}
		
		airlineList.clear();
		airlineList.addAll(airlines.values());
		
		// Sorted case-insensitively by name, so the list order differs from the map's iteration
		// order.
		Collections.sort(airlineList, new AirlineNameComparator(this));
	}
	
	public ArrayList filterFirstAirports(ArrayList prevAirports) {
		// For each code in prevAirports, in order, the first group in airportList whose connection
		// codes contain it is taken; codes that match no group add nothing, and a group matched by
		// several codes is added once.
		ArrayList result = new ArrayList();
		
		Iterator it = prevAirports.iterator();
		while(it.hasNext()) {
			String code = (String)it.next();
			Iterator it2 = airportList.iterator();
			while(it2.hasNext()) {
				Airport airport = (Airport)it2.next();
				// Connections are set in groupAirports, on its "(all)" entries, so entries without
				// any are passed over.
				if(airport.hasConnections()) {
					if(airport.getConnectionCodes().contains(code)) {
						if(!result.contains(airport)) {
							result.add(airport);
						}
						// After the first matching group the search moves on to the next code.
						break;
					}
				}
			}
		}
		return result;
	}
	
	public void load(Context context) {
		// The language comes from the device's current locale, not from the preference that
		// setLanguage writes.
		language = context.getResources().getConfiguration().locale.getLanguage();
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		
		updatedAt = sharedPref.getLong("com.quatenia.preferences.PARAMETERS_UPDATE_AT", 0);
		currency = sharedPref.getString("com.quatenia.preferences.SETTINGS_CURRENCY", "");
		
		// An empty setting stores EUR as the default, but the field stays empty for this run, so
		// getCurrency finds nothing and the rate falls back to 1 and the symbol to the euro sign
		// until the next load.
		if(currency.equals("")) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("com.quatenia.preferences.SETTINGS_CURRENCY", "EUR");
			editor.commit();
		}
		
		loadSearchQuery(context);
	}
	
	public void setLanguage(Context context, String languageCode) {
		// Apply new language
		Locale locale = new Locale(languageCode);
		// Changes both the JVM default locale and the resources' configuration; the language field
		// keeps its old value until load reads the locale again.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

		// Save new language
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("com.quatenia.preferences.PARAMETERS_LANGUAGE", languageCode);
		editor.commit();
	}
	
	public void saveSearchQuery(SearchQuery query, Context context) {
		FileStorage storage = new FileStorage(context);
		// A null query clears the field and stores an empty list, so a later loadSearchQuery finds
		// nothing.
		this.searchQuery = query;
		ArrayList list = new ArrayList();
		if(query != null) {
			list.add(query);
		}
		storage.setSearchQueries(list);
	}
	
	public void setCurrency(String currencyCode) {		
		// Only the in-memory value changes; the preference is not written, so the next load
		// replaces it with the stored setting.
		this.currency = currencyCode;
	}

	public void saveParameters(String data, Context context) {
		String encodedData = StringCodec.encodeChars(data);
		// Parsing runs before anything is stored, so input that makes a parser throw leaves the
		// file and the timestamp untouched; the parse result itself is ignored.
		this.parseParameters(encodedData);
		FileStorage storage = new FileStorage(context);
		// The encoded form is what gets stored, and loadStoredParameters hands that same form back
		// to parseParameters without encoding it again.
		storage.setSystemParameters(encodedData);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		updatedAt = System.currentTimeMillis();
		editor.putLong("com.quatenia.preferences.PARAMETERS_UPDATE_AT", System.currentTimeMillis());
		editor.commit();
	}
	
	public boolean isOutdated() {
		// A week is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int; the absolute
		// value also makes a timestamp more than a week in the future count as outdated.
		return (Math.abs(System.currentTimeMillis() - updatedAt) > (1000*60*60*24*7));
	}
	

	
	/**
	 * An unknown code gets a placeholder with the code as its name and country "ZZ". It is kept in
	 * airports, so later calls return the same object, but it is not in airportList.
	 */
	public Airport getAirport(String code) {
		if(airports.containsKey(code)){
			return airports.get(code);
		}else{
			Airport airport = new Airport();
			airport.setCode(code);
			airport.setName(code);
			airport.setCountry("ZZ");
			// Stored so repeated lookups share one object; it stays until a parse with an airports
			// section clears the map, and groupAirports picks it up in the meantime.
			airports.put(code, airport);
			return airport;	
		}
	}
	
	public SearchQuery getSearchQuery() {
		return searchQuery;
	}

	public boolean loadStoredParameters(Context context) {
		FileStorage storage = new FileStorage(context);
		// Gives the same all-maps-filled result as parseParameters.
		return this.parseParameters(storage.getSystemParameters());
	}
	
	public long getUpdatedAt() {
		return updatedAt;
	}

	public void loadSearchQuery(Context context) {
		FileStorage storage = new FileStorage(context);
		// Only the first stored query is used; when none is stored the current field is kept.
		if(storage.getSearchQueries().size() > 0) {
			searchQuery = (SearchQuery)storage.getSearchQueries().get(0);
		}
	}
	
	public Airport findAirport(String code) {
		// Returns the first group in airportList whose connection codes contain the code, or null;
		// an airport in no group gives null even when it is in the airports map.
		Airport result = null;
		Iterator it = airportList.iterator();
		while(it.hasNext()) {
			Airport airport = (Airport)it.next();
			if(airport.hasConnections()) {
				if(airport.getConnectionCodes().contains(code)) {
					result = airport;
					break;
				}
			}
		}
		return result;
	}
	
	public float getExchangeRate() {
		// getInstance returns this same object since the constructor is private; an empty or
		// unknown currency gives the neutral rate 1.
		Price price = ParameterCache.getInstance().getCurrency(ParameterCache.getInstance().currency);
		if(price == null) {
			return 1;
		} else {
			return price.getAmount();
		}
	}
	
	public Airline getAirline(String code) {
		Airline line;
		if(airlines.containsKey(code)){
			line = airlines.get(code);
		}else{
			// An unknown code gets a placeholder named after the code and kept in the map, but it
			// is not added to airlineList.
			line = new Airline();
			line.setCode(code);
			line.setName(code);
			airlines.put(code, line);
		}
		return line;
	}
	
	public String getStoredLanguage(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to the JVM default locale's language when nothing was saved.
		return sharedPref.getString("com.quatenia.preferences.PARAMETERS_LANGUAGE", Locale.getDefault().getLanguage());
	}
	public String getCurrencySymbol() {
		Price price = ParameterCache.getInstance().getCurrency(ParameterCache.getInstance().currency);
		// An empty or unknown currency falls back to the euro sign, matching the EUR default that
		// load writes.
		if(price == null) {
			return "\u20AC";
		} else {
			return price.getSymbol();
		}
	}
	
	public ArrayList getAirportsByCountry(String country) {
		ArrayList result = new ArrayList();
		// The result follows HashMap iteration order, which is unspecified, and each call builds a
		// new list.
		Iterator<Airport> i = airports.values().iterator();
		while(i.hasNext()) {
			Airport airport = i.next();
			if(airport.getCountry().equals(country)) {
				result.add(airport);
			}
		} 
		return result;
	}
	
	public String getLanguage() {
		return language;
	}
	
	/**
	 * Returns codes of countries whose region equals the given code.
	 */
	public ArrayList getCountryCodes(String code) {
		ArrayList result = new ArrayList();
		Iterator<AirportGroup> i = countries.values().iterator();
		while(i.hasNext()) {
			AirportGroup country = i.next();
			if(country.getRegion().equals(code)) {
				result.add(country.getCode());
			} 
		} 
		return result;
	}
	
	public ArrayList getSortedCurrencies() {
		// A new list on each call, sorted by currency name, so callers may reorder it without
		// touching the map.
		ArrayList list = new ArrayList(currencies.values());
		Collections.sort(list, new CurrencyComparator(this));

		return list;
	}
	
	public ArrayList getAirportsInRegion(String region) {
		ArrayList result = new ArrayList();
		// Two passes: first the region's country codes, then every airport whose country is among
		// them; a region with no countries gives an empty list.
		ArrayList countryCodes = getCountryCodes(region);
		Iterator<Airport> it = airports.values().iterator();
		while(it.hasNext()) {
			Airport airport = it.next();
			if(countryCodes.contains(airport.getCountry())) {
				result.add(airport);
			}
		}
		return result;
	}
	
	public Price getCurrency(String code) {
		Price result = null;
		// Both an empty code and an unknown one give null, while a null code throws
		// NullPointerException on equals.
		if(!code.equals("") && currencies.containsKey(code)){
			result = currencies.get(code);
		}
		return result;
	}
		
	/**
	 * These getters return the live lists, which the next parse clears and refills; airportList is
	 * replaced with a new list instead.
	 */
	public ArrayList getRegionList() {
		return regionList;
	}

	public ArrayList getCountryList() {
		return countryList;
	}

	public ArrayList getAirlineList() {
		return airlineList;
	}

	public ArrayList getAirportList() {
		return airportList;
	}
	
	public Boolean isLoaded() {
		// Same five-map test as the value parseParameters returns; a missing section keeps its old
		// map, so a partial download can still count as loaded.
		return !(currencies.size() <= 0 || regions.size() <= 0 || countries.size() <= 0 || airports.size() <= 0 || airlines.size() <=0);
	}

}
