/*
 * Drives a flight search form: it fills its fields from the stored SearchQuery in ParameterCache,
 * or from defaults, then shows them in the bound views and rebuilds a SearchQuery from them on
 * demand. The fields are shared by all methods. loadSearchQuery and setReturnDate set them, the
 * update*Label methods copy them into views, onActivityResult overwrites them by request code with
 * picker results, and buildSearchQuery reads them back. Airports are kept in two lists side by
 * side: Airport objects for display and validation, and codes for the query. The form depends on
 * call order: the query is loaded before bindViews, and labels are refreshed through a posted
 * runnable after layout. While started, the activity observes AuthSession and leaves for login
 * once no token remains.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.quatenia.R;
import com.quatenia.data.Airline;
import com.quatenia.data.Airport;
import com.quatenia.data.AuthSession;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.SearchQuery;
import com.quatenia.ui.fragments.PassengersPickerDialog;
import com.quatenia.ui.fragments.PassengersPickerDialogListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * The activity receives passenger counts as a PassengersPickerDialogListener and session changes
 * as an Observer. It is registered with AuthSession only between onStart and onStop.
 */
public class MainActivity extends Activity
        implements PassengersPickerDialogListener, Observer {

    private Switch multilegSwitch;

    private boolean allowSameCityTransfer;
    private boolean noOvernight;
    boolean roundTrip;
    boolean stopoverFlights = true;

    /**
     * Stay length in days as last passed to setReturnDate; -1 means no stay length.
     * buildSearchQuery sends a return window only when this is positive.
     */
    private int stayDays;
    private int transferRadius;
    /**
     * Stay bounds in days from setReturnDate: equal to stayDays when exact, otherwise about ±15%
     * around it, and both -1 when there is no stay length.
     */
    private int minStay, maxStay;
    private int minLegs, maxLegs;
    /**
     * Stopover limits as sent to and read back from the multileg screen; the defaults are 2700 and
     * 86400.
     */
    private int minStopoverTime, maxStopoverTime;
    int adults, children, infants;
    /**
     * Return date in epoch milliseconds. setReturnDate reads it, and the departing-date result
     * moves it forward when needed.
     */
    long returningStartMillis;
    /**
     * Requested stay length in days. A stored 0 is mapped to -1 for "none", and the returning-date
     * result caps it at 365.
     */
    int returningStayAtLeast;
    boolean returningExact;
    boolean includeAirlineStopover;

    /**
     * Departure window; start and end are equal when a single day is chosen.
     */
    Date departingStart, departingEnd;
    private Date returningStart, returningEnd;

    /**
     * Label texts are cached here so the update*Label methods only copy them into their views.
     */
    private String departingDateText;
    String returningDateText;

    private RelativeLayout mainHolder;
    private LinearLayout fromDestinationHolder;
    private TextView destinationsFrom;
    private LinearLayout toDestinationHolder;
    private TextView destinationsTo;
    private ImageView doubleArrowImageView;
    private LinearLayout departingDateHolder;
    private TextView departingDate;
    private LinearLayout returningDateHolder;
    private TextView returningDate;
    CheckBox roundTripCheckbox;
    private TextView multilegTextView;
    private LinearLayout passengersInfoHolder;
    private TextView adultsTextView;
    private TextView childrenTextView;
    private TextView infantsTextView;
    private LinearLayout airlinesHolder;
    private TextView airlinesDescriptionTextView;
    private Button clearButton;
    private Button searchButton;

    /**
     * fromAirports and fromAirportCodes, like the two destination lists, are kept index-aligned.
     * Every place that rebuilds one list also rebuilds the other.
     */
    ArrayList<Airport> fromAirports;
    ArrayList<String> fromAirportCodes;
    ArrayList<Airport> toAirports;
    ArrayList<String> toAirportCodes;
    ArrayList<Airline> airlines;

    /**
     * Shows a range only when the two instants are more than 1000 ms apart. For example, a one-day
     * window gives the date_from_multiple text with both dates, and equal values give a single
     * formatted date.
     */
    private String formatDateRange(long minValue, long maxValue) {
        DateFormat formatter = DateFormat.getDateInstance();
        String dateText;

        if (1000L < Math.abs(minValue - maxValue)) {
            dateText = getResources().getString(R.string.date_from_multiple,
                    formatter.format(minValue), formatter.format(maxValue));
        } else {
            dateText = formatter.format(minValue);
        }

        return dateText;
    }

    /**
     * Must run after setContentView and after loadSearchQuery, because it copies roundTrip and
     * stopoverFlights into the checkbox and switch.
     */
    private void bindViews() {
        fromDestinationHolder = (LinearLayout) findViewById(
                R.id.from_destination_holder);
        destinationsFrom = (TextView) findViewById(R.id.destinationsFrom);

        toDestinationHolder = (LinearLayout) findViewById(
                R.id.to_destination_holder);
        doubleArrowImageView = (ImageView) findViewById(
                R.id.double_arrow_image_view);
        destinationsTo = (TextView) findViewById(R.id.destinationsTo);

        departingDateHolder = (LinearLayout) findViewById(
                R.id.departing_date_holder);
        departingDate = (TextView) findViewById(R.id.departingDate);

        returningDateHolder = (LinearLayout) findViewById(
                R.id.returning_date_holder);
        returningDate = (TextView) findViewById(R.id.returningDate);

        roundTripCheckbox = (CheckBox) findViewById(R.id.round_trip_checkbox);
        roundTripCheckbox.setChecked(roundTrip);
        multilegTextView = (TextView) findViewById(R.id.multileg_text_view);
        multilegSwitch = (Switch) findViewById(R.id.multileg_switch);
        multilegSwitch.setChecked(stopoverFlights);

        airlinesHolder = (LinearLayout) findViewById(R.id.airlines_holder);
        airlinesDescriptionTextView = (TextView) findViewById(
                R.id.airlines_description_text_view);

        passengersInfoHolder = (LinearLayout) findViewById(
                R.id.passengersInfoHolder);
        adultsTextView = (TextView) findViewById(R.id.adultsTextView);
        childrenTextView = (TextView) findViewById(R.id.childrenTextView);
        infantsTextView = (TextView) findViewById(R.id.infantsTextView);

        clearButton = (Button) findViewById(R.id.clearButton);
        searchButton = (Button) findViewById(R.id.searchButton);
        mainHolder = (RelativeLayout) findViewById(R.id.main_holder);
    }

    /**
     * Sets the closest returning date to the one provided
     * 
     * @param returnDate returning date in milliseconds
     * @param stayAtLeast stay at least days
     * @param stayExactly whether the stay length is exact
     */
    final void setReturnDate(long returnDate, int stayAtLeast, boolean stayExactly) {
        String dateText = "";

        int stayDaysMax = stayAtLeast;

        int stayDaysMin = stayAtLeast;

        // The ±15% spread applies only to a known stay that is not exact. With stayAtLeast 10, max
        // is round(11.5)=12 and min is round(8.5)=9, so the stay is 9 to 12 days.
        if (!stayExactly && -1 != stayAtLeast) {
            // Calculate the min and max stay
            stayDaysMax = Math.round(stayAtLeast + (stayAtLeast * 0.15f));
            // The minimum is clamped at 0. The maximum is capped at 365, so stayAtLeast 365 gives
            // round(419.75)=420, which is then set to 365.
            stayDaysMin = Math.max(0,
                    Math.round(stayAtLeast - (stayAtLeast * 0.15f)));
            if (stayDaysMax > 365) {
                // max stay can't be larger than 365
                stayDaysMax = 365;
            }
        }

        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                .getInstance();
        calendar.setTimeInMillis(returnDate);

        // Both bounds are -1 only when stayAtLeast was -1, because neither branch above changes
        // them in that case. The label then shows the plain return date, or stays empty when
        // returnDate is not positive.
        if (-1 == stayDaysMin && -1 == stayDaysMax) {
            // No return date, it's one way
            if (0 < returnDate) {
                // Do not display it for the first run
                dateText = DateFormat.getDateInstance().format(
                        calendar.getTime());
            }
        } else {
            // If min=max, round trip for a specific date number, otherwise
            // from/to
            if (stayDaysMin == stayDaysMax) {
                // Rounding can make the bounds equal even when the stay is not exact. With
                // stayAtLeast 3, both round(3.45) and round(2.55) give 3, so the exact-days text
                // is used.
                dateText = getResources()
                        .getQuantityString(R.plurals.stay_days, stayDaysMin,
                                stayDaysMin);
            } else {
                // dates will be displayed +-15%
                dateText = getResources().getQuantityString(
                        R.plurals.stay_about_days, stayAtLeast, stayAtLeast);
            }
        }

        // Always marks the trip as round trip, so callers that need one-way must set roundTrip
        // afterwards, as loadSearchQuery does. Start and end become the same instant, and the stay
        // bounds are stored for buildSearchQuery.
        roundTrip = true;
        returningStart = calendar.getTime();
        returningEnd = calendar.getTime();
        stayDays = stayAtLeast;

        minStay = stayDaysMin;
        maxStay = stayDaysMax;
        returningDateText = dateText;
    }

    /**
     * Loads the stored search query, or the defaults when there is none or
     * force is set
     */
    void loadSearchQuery(boolean force) {
        SearchQuery sQuery = ParameterCache.getInstance().getSearchQuery();

        // Today at midnight is the earliest allowed departure. The defaults are 7 days out for
        // departure and 14 days out for return.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.clear(Calendar.MINUTE);
        today.clear(Calendar.SECOND);
        today.clear(Calendar.MILLISECOND);

        Date minDate = today.getTime();

        Calendar defaultDepartureDate = Calendar.getInstance();
        defaultDepartureDate.setTime(minDate);
        defaultDepartureDate.add(Calendar.DAY_OF_MONTH, 7);

        Calendar defaultReturnDate = Calendar.getInstance();
        defaultReturnDate.setTime(minDate);
        defaultReturnDate.add(Calendar.DAY_OF_MONTH, 14);

        DateFormat formatter = DateFormat.getDateInstance();

        // The stored query is used unless force is set or the cache holds none.
        if (null != sQuery && !force) {
            fromAirports = new ArrayList<Airport>();
            fromAirportCodes = new ArrayList<String>(
                    Arrays.asList(sQuery.getOrigins()));
            // Each stored code is resolved through the cache, so fromAirports lines up index by
            // index with fromAirportCodes.
            for (String code : fromAirportCodes) {
                fromAirports.add(ParameterCache.getInstance().getAirport(code));
            }

            toAirports = new ArrayList<Airport>();

            toAirportCodes = new ArrayList<String>(
                    Arrays.asList(sQuery.getDestinations()));
            for (String code : toAirportCodes) {
                toAirports.add(ParameterCache.getInstance().getAirport(code));
            }

            departingStart = sQuery.getDepartureFrom();
            long forward = 0;

            // A stored departure before today shifts the whole search forward by the gap, which
            // keeps the spacing between dates. If departure was 3 days ago, the departure end and
            // both return dates also move 3 days later.
            if (departingStart.before(minDate)) {
                forward = minDate.getTime() - departingStart.getTime();
                departingStart = new Date(departingStart.getTime() + forward);
            }

            departingEnd = sQuery.getDepartureTo();
            if (forward > 0) {
                departingEnd = new Date(departingEnd.getTime() + forward);
            }
            departingDateText = formatDateRange(departingStart.getTime(),
                    departingEnd.getTime());

            returningStart = sQuery.getReturnFrom();
            if (null == returningStart) {
                // A missing return date falls back to the 14-day default and is still shifted by
                // forward below.
                returningStart = defaultReturnDate.getTime();
            }
            if (forward > 0) {
                returningStart = new Date(returningStart.getTime() + forward);
            }

            returningEnd = sQuery.getReturnTo();
            if (null == returningEnd) {
                returningEnd = defaultReturnDate.getTime();
            }
            if (forward > 0) {
                returningEnd = new Date(returningEnd.getTime() + forward);
            }

            returningStartMillis = returningStart.getTime();

            returningStayAtLeast = sQuery.getStayAtLeast();
            // A stored stay of 0 is treated as "no stay length" and becomes the -1 marker that
            // setReturnDate understands.
            if (0 == returningStayAtLeast) {
                returningStayAtLeast = -1;
            }

            returningExact = sQuery.isExact();

            // setReturnDate forces roundTrip to true, so the stored flag has to be read after this
            // call, not before.
            setReturnDate(returningStartMillis, returningStayAtLeast,
                    returningExact);
            roundTrip = sQuery.isRoundTrip();
            // Without a stay length, the label shows the return date itself. If the trip is
            // one-way, the one_way text replaces it entirely.
            if (returningStayAtLeast <= 0) {
                returningDateText = formatter.format(returningStart.getTime());
            }
            if (!roundTrip) {
                returningDateText = getString(R.string.one_way);
            }

            maxLegs = sQuery.getMaxLegs();
            minLegs = sQuery.getMinLegs();
            // The stopover switch is on only when more than one leg is allowed.
            stopoverFlights = (maxLegs > 1);

            includeAirlineStopover = sQuery.isVia();
            allowSameCityTransfer = sQuery.isTransfer();
            transferRadius = sQuery.getRadius();
            noOvernight = sQuery.isNoOvernight();
            minStopoverTime = sQuery.getMinStopover();
            maxStopoverTime = sQuery.getMaxStopover();

            airlines = new ArrayList<Airline>();
            // Stored airline codes are looked up in the cache, and each result is added as
            // returned.
            for (String code : sQuery.getAirlines()) {
                airlines.add(ParameterCache.getInstance().getAirline(code));
            }

            adults = sQuery.getAdults();
            children = sQuery.getChildren();
            infants = sQuery.getInfants();
        } else {
            // no stored search or a forced reset: use the defaults
            fromAirports = new ArrayList<Airport>();
            toAirports = new ArrayList<Airport>();
            fromAirportCodes = new ArrayList<String>();
            toAirportCodes = new ArrayList<String>();

            // The default departure window is a single day. Setting stayDays, minStay and maxStay
            // to -1 makes buildSearchQuery send returningStart as one return day.
            departingStart = defaultDepartureDate.getTime();
            departingEnd = defaultDepartureDate.getTime();
            departingDateText = formatter
                    .format(defaultDepartureDate.getTime());

            returningStart = defaultReturnDate.getTime();
            returningEnd = defaultReturnDate.getTime();

            returningStartMillis = defaultReturnDate.getTime().getTime();
            returningDateText = formatter.format(defaultReturnDate.getTime());
            stayDays = -1;
            maxStay = -1;
            minStay = -1;

            roundTrip = true;

            returningExact = true;
            returningStayAtLeast = -1;

            maxLegs = 2;
            minLegs = 1;
            includeAirlineStopover = true;
            allowSameCityTransfer = true;
            transferRadius = 0;
            
            noOvernight = false;
            minStopoverTime = 2700;
            maxStopoverTime = 86400;
            
            // The default selects every cached airline in a new list. Because its size equals the
            // cache list, updateAirlinesLabel shows the "all selected" text.
            airlines = new ArrayList<Airline>(ParameterCache.getInstance().getAirlineList());
            adults = 1;
            children = 0;
            infants = 0;
        }
    }

    private boolean doesTextOverflow(TextView textView, String description) {
        // Compares the text's drawn width with the view's measured width. Before layout that width
        // is 0, so any text counts as overflowing.
        return textView.getPaint().measureText(description) >= textView.getMeasuredWidth();
    }

    /**
     * Needs mainHolder from bindViews, so it can only run after bindViews.
     */
    final void postLayoutUpdate() {
        // deferred until the holder has been laid out
        mainHolder.post(new LayoutUpdateRunnable(this));
    }

    /**
     * Updates origin airport display text
     */
    final void updateFromLabel() {
        // With no airports, a "none selected" message is shown. Otherwise the named airports are
        // joined with commas, and if that does not fit, a count of all selected airports is shown,
        // including any without a name.
        String airportDescription;
        if (fromAirports.size() == 0) {
            airportDescription = getString(R.string.airports_no_selected_message);
        } else {
            ArrayList<String> array = new ArrayList<String>();
            for (Airport airport : fromAirports) {
                // Airports with a null name are left out of the joined text but still counted in
                // the count message.
                if (airport.getName() != null) {
                    array.add(airport.getName());
                }
            }
            airportDescription = TextUtils.join(", ", array);
            if (doesTextOverflow(destinationsFrom, airportDescription)) {
                airportDescription = String.format(
                        getString(R.string.airports_some_selected_message), fromAirports.size());
            }
        }

        destinationsFrom.setText(airportDescription);
    }

    /**
     * Updates destination airport display text
     */
    final void updateToLabel() {
        // Works like updateFromLabel but for destinations: the joined names fall back to a count
        // when they do not fit.
        String airportDescription;
        if (toAirports.size() == 0) {
            airportDescription = getString(R.string.airports_no_selected_message);
        } else {
            ArrayList<String> array = new ArrayList<String>();
            for (Airport airport : toAirports) {
                if (airport.getName() != null) {
                    array.add(airport.getName());
                }
            }
            airportDescription = TextUtils.join(", ", array);
            if (doesTextOverflow(destinationsTo, airportDescription)) {
                airportDescription = String.format(
                        getString(R.string.airports_some_selected_message), toAirports.size());
            }
        }

        destinationsTo.setText(airportDescription);
    }

    final void updateDepartingDateLabel() {
        departingDate.setText(departingDateText);
    }

    final void updateReturningDateLabel() {
        returningDate.setText(returningDateText);
    }

    final void updateAirlinesLabel() {
        String airlineListingText;
        // A selection as large as the full cached list counts as "all". This is checked before
        // zero, so an empty cache list with no selection also shows the "all selected" text.
        if (airlines.size() == ParameterCache.getInstance().getAirlineList().size()) {
            airlineListingText = getString(R.string.airlines_all_selected_message);
        } else if (airlines.size() == 0) {
            airlineListingText = getString(R.string.airlines_no_selected_message);
        } else {
            ArrayList<String> array = new ArrayList<String>();
            for (Airline airline : airlines) {
                // Null entries are skipped in the joined names but still counted in the overflow
                // count message.
                if (airline != null) {
                    array.add(airline.getName());
                }
            }
            airlineListingText = TextUtils.join(", ", array);
            if (doesTextOverflow(airlinesDescriptionTextView, airlineListingText)) {
                airlineListingText = String
                        .format(getString(R.string.airlines_some_selected_message), airlines.size());
            }
        }
        airlinesDescriptionTextView.setText(airlineListingText);
    }

    /**
     * Update passengers section
     */
    final void updatePassengersLabel() {
        // Each count is put into its own localized format string.
        adultsTextView.setText(String.format(getString(R.string.adults_number_text), adults));
        childrenTextView.setText(String.format(getString(R.string.children_number_text), children));
        infantsTextView.setText(String.format(getString(R.string.infants_number_text), infants));
    }

    /**
     * Updates the round trip checkbox and the multileg switch
     */
    final void updateCheckboxes() {
        roundTripCheckbox.setChecked(roundTrip);
        // Setting the switch notifies its OnCheckedChangeListener when the state actually changes.
        multilegSwitch.setChecked(stopoverFlights);
    }

    /**
     * Builds an instance of the current search parameters
     *
     * @return instance of the search parameters
     */
    final SearchQuery buildSearchQuery() {
        SearchQuery sQuery = new SearchQuery();

        // Only the code lists go into the query; the Airport objects are used for display only.
        String[] originArray = new String[fromAirportCodes.size()];
        fromAirportCodes.toArray(originArray);
        sQuery.setOrigins(originArray);

        String[] destinationArray = new String[toAirportCodes.size()];
        toAirportCodes.toArray(destinationArray);
        sQuery.setDestinations(destinationArray);

        sQuery.setDepartureFrom(departingStart);
        // A missing departure end makes the departure window a single day.
        if (departingEnd == null) {
            sQuery.setDepartureTo(departingStart);
        } else {
            sQuery.setDepartureTo(departingEnd);
        }

        // return date
        roundTrip = roundTripCheckbox.isChecked();
        sQuery.setRoundTrip(roundTrip);

        if (roundTrip) {
            // set return date only if round trip
            if (stayDays > 0) {
                // set return date interval
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(departingStart);
                calendar.add(Calendar.DAY_OF_MONTH, minStay);
                sQuery.setReturnFrom(calendar.getTime());

                calendar = Calendar.getInstance();
                calendar.setTime(departingEnd);
                calendar.add(Calendar.DAY_OF_MONTH, maxStay);
                sQuery.setReturnTo(calendar.getTime());
            } else {
                // set return date
                sQuery.setReturnFrom(returningStart);
                sQuery.setReturnTo(returningStart);
            }
        }
        // The exact flag and stay length are sent even for one-way queries, where no return dates
        // are set.
        sQuery.setExact(returningExact);
        sQuery.setStayAtLeast(returningStayAtLeast);

        String[] airlinesArray = new String[airlines.size()];
        // Each selected airline is sent by its code.
        for (int i = 0; i < airlines.size(); i++) {
            airlinesArray[i] = airlines.get(i).getCode();
        }
        sQuery.setAirlines(airlinesArray);

        sQuery.setMinLegs(minLegs);

        // With stopovers off, the query asks for direct flights only. The maxLegs field is kept,
        // so turning stopovers back on restores it.
        if (stopoverFlights) {
            sQuery.setMaxLegs(maxLegs);
            sQuery.setVia(includeAirlineStopover);
        } else {
            sQuery.setMaxLegs(1);
            sQuery.setVia(false);
        }

        sQuery.setTransfer(allowSameCityTransfer);
        sQuery.setRadius(transferRadius);
        sQuery.setNoOvernight(noOvernight);
        sQuery.setMinStopover(minStopoverTime);
        sQuery.setMaxStopover(maxStopoverTime);
        sQuery.setAdults(adults);
        sQuery.setChildren(children);
        sQuery.setInfants(infants);

        return sQuery;
    }

    /**
     * Checks if the parameters are correct to allow search
     *
     * @return if the search is valid
     */
    final boolean validateInputs() {
        // Checks run in order and stop at the first failure, so only one toast is shown. Dates and
        // passengers are not checked.
        boolean sendQuery = false;

        if (fromAirports.size() == 0) {
            Toast.makeText(this, getText(R.string.validation_from_message),
                    Toast.LENGTH_LONG).show();
        } else if (toAirports.size() == 0) {
            Toast.makeText(this, getText(R.string.validation_to_message),
                    Toast.LENGTH_LONG).show();
        } else if (airlines.size() == 0) {
            Toast.makeText(this, getText(R.string.validation_airlines_message),
                    Toast.LENGTH_LONG).show();
        } else {
            sendQuery = true;
        }

        return sendQuery;
    }

    /**
     * Opens the multileg settings activity
     */
    final void openMultilegSettings() {
        // The extra keys and request code 7 match what case 7 of onActivityResult reads back.
        final Intent i = new Intent(MainActivity.this, MultilegActivity.class);
        i.putExtra("max_legs", maxLegs);
        i.putExtra("include_airline_stopover", includeAirlineStopover);
        i.putExtra("min_legs", minLegs);
        i.putExtra("stopover_flights", stopoverFlights);
        i.putExtra("allow_same_city_transfer", allowSameCityTransfer);
        i.putExtra("transfer_radius", transferRadius);
        i.putExtra("no_overnight", noOvernight);
        i.putExtra("min_stopover_time", minStopoverTime);
        i.putExtra("max_stopover_time", maxStopoverTime);
        startActivityForResult(i, 7);
    }

    @Override
    public void onPassengersSet(DialogFragment dialog) {
        // The dialog must be a PassengersPickerDialog; otherwise the cast throws.
        adults = ((PassengersPickerDialog) dialog).getAdults();
        children = ((PassengersPickerDialog) dialog).getChildren();
        infants = ((PassengersPickerDialog) dialog).getInfants();
        updatePassengersLabel();
    }

    /**
     * Cancelling leaves the passenger counts unchanged.
     */
    @Override
    public void onPassengersCanceled(DialogFragment dialog) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on request code. resultCode only matters for code 6, and every other case acts
        // only on a non-null result Intent.
        switch (requestCode) {
        case 2:
            if (null != data) {
                long newMinDate = data.getLongExtra("DEPARTING_START_DATE", -1);
                long newMaxDate = data.getLongExtra("DEPARTING_END_DATE", -1);
                // A value of -1 is getLongExtra's fallback, so the result is used only when both
                // ends were returned.
                if (-1 != newMinDate && -1 != newMaxDate) {
                    GregorianCalendar now = (GregorianCalendar) GregorianCalendar
                            .getInstance();
                    GregorianCalendar maxDate = (GregorianCalendar) GregorianCalendar
                            .getInstance();
                    maxDate.add(Calendar.YEAR, 1);

                    // Clamps the window to the range from now to one year ahead, then keeps max at
                    // or after min. A picked min of yesterday and max two years out become now and
                    // now plus one year.
                    newMinDate = Math.max(newMinDate, now.getTimeInMillis());
                    newMaxDate = Math.min(newMaxDate, maxDate.getTimeInMillis());
                    newMinDate = Math.min(newMinDate, maxDate.getTimeInMillis());
                    newMaxDate = Math.max(newMaxDate, newMinDate);

                    GregorianCalendar minCalendar = (GregorianCalendar) GregorianCalendar
                            .getInstance();
                    minCalendar.setTimeInMillis(newMinDate);
                    GregorianCalendar maxCalendar = (GregorianCalendar) GregorianCalendar
                            .getInstance();
                    maxCalendar.setTimeInMillis(newMaxDate);

                    String dateText = formatDateRange(newMinDate, newMaxDate);

                    departingStart = minCalendar.getTime();
                    departingEnd = maxCalendar.getTime();
                    departingDateText = dateText;
                    updateDepartingDateLabel();
                    if (roundTrip) {
                        // A departure end later than the return date pushes the return date to
                        // that end. The stay length and exact flag are kept, and setReturnDate
                        // recomputes the text.
                        if (departingEnd.getTime() > returningStartMillis) {
                            returningStartMillis = departingEnd.getTime();
                            setReturnDate(returningStartMillis, returningStayAtLeast,
                                returningExact);
                            updateCheckboxes();
                            updateReturningDateLabel();
                        }
                    }
                }
            }
            break;
        case 3:
            if (null != data) {
                // Missing extras read as a return date of 0, a stay of 0 and not exact.
                returningStartMillis = data.getLongExtra(
                        "RETURNING_START_DATE", 0);
                returningStayAtLeast = data.getIntExtra(
                        "RETURNING_STAY_AT_LEAST", 0);
                returningExact = data.getBooleanExtra("RETURNING_EXACT", false);

                // The stay length is capped at 365 days.
                if (returningStayAtLeast > 0) {
                    // limit returning max to 1 year
                    if (returningStayAtLeast > 365) {
                        returningStayAtLeast = 365;
                    }
                }

                // The return date is clamped only when one was given: at most one year ahead and
                // no earlier than departingStart.
                if (returningStartMillis > 0) {
                    // limit maximum departing and returning dates to 1 year
                    GregorianCalendar maxDate = (GregorianCalendar) GregorianCalendar
                            .getInstance();
                    maxDate.add(Calendar.YEAR, 1);

                    if (returningStartMillis > maxDate.getTimeInMillis()) {
                        returningStartMillis = maxDate.getTimeInMillis();
                    }

                    if (returningStartMillis < departingStart.getTime()) {
                        returningStartMillis = departingStart.getTime();
                    }

                    // A return date before the departure end shortens the departure window so it
                    // ends on the return date.
                    if (returningStartMillis < departingEnd.getTime()) {
                        // This changes the existing Date object in place rather than assigning a
                        // new one.
                        departingEnd.setTime(returningStartMillis);
                        departingDateText = formatDateRange(departingStart.getTime(),
                                departingEnd.getTime());
                        updateDepartingDateLabel();
                    }
                }

                // setReturnDate also sets roundTrip to true, so the checkbox is refreshed with the
                // label.
                setReturnDate(returningStartMillis, returningStayAtLeast,
                        returningExact);
                updateCheckboxes();
                updateReturningDateLabel();
            }
            break;
        case 4:
            if (null != data) {
                boolean removedAnything = false;
                // The picked origins replace the old ones. If the result has no LOCATION_ARRAY,
                // both origin lists are left empty.
                fromAirports = new ArrayList<Airport>();
                fromAirportCodes = new ArrayList<String>();

                if (data.hasExtra("LOCATION_ARRAY")) {
                    Airport airport;

                    fromAirports = data.getParcelableArrayListExtra("LOCATION_ARRAY");

                    for (Iterator<Airport> iter = fromAirports.iterator(); iter.hasNext();) {
                        airport = iter.next();
                        fromAirportCodes.add(airport.getCode());

                        // An airport picked as origin that is also a destination is removed from
                        // both destination lists, so the two sides never share an airport. A toast
                        // reports this.
                        if (toAirports.contains(airport)) {
                            toAirports.remove(airport);
                            toAirportCodes.remove(airport.getCode());
                            removedAnything = true;
                        }
                    }
                }

                if (removedAnything) {
                    Toast.makeText(this,
                            getText(R.string.destinations_to_origins),
                            Toast.LENGTH_SHORT).show();
                }

                updateFromLabel();
                updateToLabel();
            }
            break;
        case 5:
            if (null != data) {
                boolean rejectedAnything = false;
                // The picked destinations replace the old ones. If the result has no
                // LOCATION_ARRAY, both destination lists are left empty.
                toAirports = new ArrayList<Airport>();
                toAirportCodes = new ArrayList<String>();

                if (data.hasExtra("LOCATION_ARRAY")) {
                    Airport airport;

                    ArrayList<Airport> airports = data
                            .getParcelableArrayListExtra("LOCATION_ARRAY");
                    for (Iterator<Airport> iter = airports.iterator(); iter.hasNext();) {
                        airport = iter.next();
                        // Here the origins win: a picked destination that is already an origin is
                        // dropped, not moved.
                        if (!fromAirports.contains(airport)) {
                            toAirports.add(airport);
                            toAirportCodes.add(airport.getCode());
                        } else {
                            rejectedAnything = true;
                        }
                    }

                    if (rejectedAnything) {
                        Toast.makeText(this,
                                getText(R.string.already_added),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                updateToLabel();
            }
            break;
        case 1:
            if (null != data) {
                // The returned list replaces the whole airline selection.
                airlines = data.getParcelableArrayListExtra("SELECTED_AIRLINES");
                updateAirlinesLabel();
            }
            break;
        case 7:
            if (null != data) {
                // The fallback values match the defaults set in loadSearchQuery.
                minLegs = data.getIntExtra("min_legs", 1);
                maxLegs = data.getIntExtra("max_legs", 2);
                includeAirlineStopover = data.getBooleanExtra(
                        "include_airline_stopover", true);
                allowSameCityTransfer = data.getBooleanExtra(
                        "allow_same_city_transfer", true);
                transferRadius = data.getIntExtra("transfer_radius", 0);
                noOvernight = data.getBooleanExtra("no_overnight", false);
                minStopoverTime = data.getIntExtra("min_stopover_time", 2700);
                maxStopoverTime = data.getIntExtra("max_stopover_time", 86400);
                stopoverFlights = data.getBooleanExtra("stopover_flights", true);
                // The switch is updated directly, and its change listener is notified if the state
                // differs.
                multilegSwitch.setChecked(stopoverFlights);
            }
            break;
        case 6:
            // Only RESULT_FIRST_USER reloads the stored query. This case falls through into default,
            // which only breaks.
            if (RESULT_FIRST_USER == resultCode) {
                loadSearchQuery(false);
                postLayoutUpdate();
            }
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes the change to the framework; onResume also calls this with the stored
        // locale.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loading comes before bindViews because bindViews reads roundTrip and stopoverFlights.
        // The labels are refreshed through postLayoutUpdate so overflow checks see measured
        // widths.
        loadSearchQuery(false);
        bindViews();
        postLayoutUpdate();

        new NearestAirportTask(this).execute();

        // Each click listener receives this activity, which is how the form's fields are reached
        // from outside.
        fromDestinationHolder.setOnClickListener(new OriginClickListener(
                this));

        toDestinationHolder.setOnClickListener(new DestinationClickListener(
                this));

        doubleArrowImageView.setOnClickListener(new SwapLocationsClickListener(
                this));

        departingDateHolder.setOnClickListener(new DepartingDateClickListener(
                this));

        returningDateHolder.setOnClickListener(
                new ReturningDateClickListener(this));

        airlinesHolder.setOnClickListener(new AirlinesClickListener(this));

        passengersInfoHolder.setOnClickListener(new PassengersClickListener(
                this));

        clearButton.setOnClickListener(new ClearClickListener(this));

        searchButton.setOnClickListener(new SearchClickListener(this));

        roundTripCheckbox.setOnClickListener(new ReturnToggleClickListener(
                this));

        multilegTextView.setOnClickListener(new MultilegSettingsClickListener(this));

        multilegSwitch
                .setOnCheckedChangeListener(new MultilegSwitchChangeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout clears the token and consumes the event. Login replaces this activity with
        // LoginActivity.
        if (id == R.id.action_logout) {
            AuthSession.getInstance().clearToken(this);
            return true;
        } else if (id == R.id.action_login) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (id == R.id.action_settings) {
            // Settings uses request code 6, whose RESULT_FIRST_USER result reloads the stored
            // query.
            startActivityForResult(new Intent(this,
                    SettingsActivity.class), 6);
        } else if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem logoutOption = menu.findItem(R.id.action_logout);
        MenuItem loginOption = menu.findItem(R.id.action_login);

        // Exactly one of login and logout is visible: login in a demo session, logout otherwise.
        if (AuthSession.getInstance().isDemo()) {
            logoutOption.setVisible(false);
            loginOption.setVisible(true);
        } else {
            logoutOption.setVisible(true);
            loginOption.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Updates the language settings when the instance is resumed
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language each time the activity resumes, then passes a
        // Configuration with that locale to onConfigurationChanged.
        ParameterCache.getInstance().setLanguage(this,
                ParameterCache.getInstance().getStoredLanguage(this));
        Configuration config = new Configuration();
        config.locale = new Locale(ParameterCache.getInstance()
                .getStoredLanguage(this));
        onConfigurationChanged(config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is registered here and removed in onStop, so session changes are handled
        // only while the activity is started.
        AuthSession.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AuthSession.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Acts on any notification from AuthSession: if no token remains, it opens LoginActivity
        // and closes this activity.
        if (!AuthSession.getInstance().hasToken()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

}
