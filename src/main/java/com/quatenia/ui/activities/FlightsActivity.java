/*
 * Shows flight search results, either generated locally for demo sessions or fetched from the
 * fares API. onCreate reads the search query and demo flag from the intent. A demo run fabricates
 * an encoded result string with buildSearchCode and feeds it to ItineraryBuilder. A live run sends
 * the search through ApiClient and gets the reply in resultReceiver, which passes a parsed reply
 * to FlightsLoadTask or picks a dialog or toast for a failure. updateResults switches between the
 * list and the no-results view, and showingNoResults tells onPrepareOptionsMenu whether to show
 * the sort menu.
 */
package com.quatenia.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatenia.R;
import com.quatenia.adapter.ShowMoreAdapter;
import com.quatenia.api.ApiClient;
import com.quatenia.api.ApiResponse;
import com.quatenia.data.Airport;
import com.quatenia.data.AuthSession;
import com.quatenia.data.ItineraryBuilder;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.SearchQuery;
import com.quatenia.data.SortKey;
import com.quatenia.util.DeviceUtils;
import com.quatenia.util.NetworkUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class FlightsActivity extends Activity {
    ItineraryBuilder flightResults;
    SearchQuery searchQuery;
    View progressView;
    View noResultsView;
    TextView progressTitle;
    ListView flightsList;
    TextView noResultsText;
    /**
     * Set true together with invalidateOptionsMenu, so the menu is prepared again and held back
     * while nothing is listed.
     */
    boolean showingNoResults = false;

    /**
     * Null until the user picks a sort; updateTitle then keeps the plain title.
     */
    private SortKey sortOrder;

    /**
     * The Handler is made on the thread that builds the activity, so onReceiveResult runs there
     * and may touch views.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle bundle) {
            // Result code -1 is handled before any parsing: the list gives way to the no-network
            // message and the menu is switched off.
            if (resultCode == -1) {
                noResultsText.setText(R.string.no_network_please_connect);
                flightsList.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                hideActionBar();
                showingNoResults = true;
                invalidateOptionsMenu();
                showProgress(false);
                return;
            }
            ApiResponse response = new ApiResponse(resultCode, bundle);
            // Only a parsed response goes on to the background load task; otherwise the spinner
            // stops and the error kind picks the reaction.
            if (response.parseResponse()) {
                new FlightsLoadTask(FlightsActivity.this).execute(response);
            } else {
                showProgress(false);
                // With no network, a failed response only stops the spinner.
                if (NetworkUtil.isNetworkAvailable(FlightsActivity.this)) {
                    if (response.isBounce8()) {
                        showErrorDialog(response.getMessageResId());
                    } else if (response.isBounce9Or10()) {
                        showWarningDialog(response.getMessageResId());
                    } else if (response.isBounce11()) {
                        showMessageDialog(response.getMessageResId());
                    } else if (response.isGenericError()) {
                        // The generic-error string is a format filled with the unhandled status;
                        // both toast branches close the activity.
                        Toast.makeText(FlightsActivity.this,
                                String.format(
                                        getResources().getString(response.getMessageResId()),
                                        response.getUnhandledStatus()),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(FlightsActivity.this,
                                getResources().getString(response.getMessageResId()),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

        }
    };

    /**
     * One listener instance shared by every adapter that updateResults builds.
     */
    private View.OnClickListener itemClickListener = new FlightBookClickListener(this);

    private Random random = new Random();

    /**
     * Appends one leg record: a random airline from the query, the two airport codes, the
     * departure time, the arrival time, an optional via code, a five-digit number below 1080, a
     * literal 0 and a number from 1000 to 4999. The same Calendar is moved forward to the arrival
     * time and returned, so the caller continues from there.
     */
    private Calendar appendFlightSegment(StringBuilder builder, String departureAirport, String
            arrivalAirport, Calendar dt, boolean withVia) {
        String[] airlines = searchQuery.getAirlines();
        // Eight digits of day, month, hour and minute, e.g. 14 March 09:05 gives 14030905.
        DateFormat df = new SimpleDateFormat("ddMMHHmm");
        builder.append(airlines[random.nextInt(airlines.length)]);
        builder.append(departureAirport);
        builder.append(arrivalAirport);
        builder.append(df.format(dt.getTime()));
        // Flight hours are the floor of the arrival-minus-departure standard offset plus 2 to 4.
        // E.g. offsets 5.7 and 2.2 give floor(3.5) = 3, so 5 to 7 hours, plus 0 to 55 minutes in
        // 5-minute steps.
        int offsetDifferenceHours = (int) (Math.floor(ParameterCache.getInstance()
                .getAirport(arrivalAirport).getStandardOffset() -
                ParameterCache.getInstance().getAirport(departureAirport).getStandardOffset()));
        dt.add(Calendar.HOUR, offsetDifferenceHours + random.nextInt(3) + 2);
        dt.add(Calendar.MINUTE, random.nextInt(12) * 5);
        builder.append(df.format(dt.getTime()));

        if (withVia) {
            builder.append(randomAirportCode());
        }
        builder.append(String.format("%05d", random.nextInt(1080)));
        builder.append("0");
        builder.append(random.nextInt(4000) + 1000);
        return dt;

    }

    private void setActionBarTitle(String title) {
        try {
            getActionBar().setTitle(title);
        } catch (Exception e) {
        }
    }

    final void hideActionBar() {
        try {
            getActionBar().hide();
        } catch (Exception ignored) {
        }

    }

    /**
     * Keeps drawing random airports until one whose hasConnections() is false, and returns only
     * then; nextInt throws IllegalArgumentException on an empty list.
     */
    private String randomAirportCode() {
        ArrayList<Airport> airports = ParameterCache.getInstance().getAirportList();
        Airport airport = null;
        boolean repeat = true;
        while (repeat) {
            airport = airports.get(random.nextInt(airports.size()));
            repeat = airport.hasConnections();
        }
        return airport.getCode();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    void showProgress(final boolean show) {
        // On API 13 and later both views fade over the platform's short animation time; earlier
        // versions only switch visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer
                    .config_shortAnimTime);

            flightsList.setVisibility(show ? View.GONE : View.VISIBLE);
            flightsList.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new FlightsListFadeListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(new FlightsProgressFadeListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            flightsList.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    // Builds randomly generated demo itineraries in the encoded result format.
    private String buildSearchCode() {
        // itinIds lists each itinerary's leg indexes joined by '-', with itineraries separated by
        // '*'; legIds holds one record per leg, led by its index padded to ten digits and
        // separated by '*'. E.g. a two-leg itinerary then a nonstop give "0-1*2" and
        // "0000000000...*0000000001...*0000000002...".
        StringBuilder itinIds = new StringBuilder();
        StringBuilder legIds = new StringBuilder();
        Calendar dt = Calendar.getInstance();
        ArrayList<Integer> spans = new ArrayList<Integer>();
        ArrayList<Date> baseDates = new ArrayList<Date>();
        // Each direction gets a base day and a span: outbound from the departure date and trip
        // length, and on round trips a second pair from the return date and return span.
        baseDates.add(SearchQuery.truncateToDay(searchQuery.getDepartureFrom()));

        spans.add(searchQuery.getTripLengthDays());
        if (searchQuery.isRoundTrip()) {
            baseDates.add(SearchQuery.truncateToDay(searchQuery.getReturnFrom()));
            spans.add(searchQuery.getReturnSpanDays());
        }
        int index = 0;

        // Fifty itineraries, each with one direction, or two on round trips.
        for (int i = 0; i < 50; i++) {
            ArrayList<String> airportCodes = new ArrayList<String>(2);
            airportCodes.add(searchQuery.getOrigins()[random.nextInt(searchQuery.getOrigins().length)]);
            airportCodes.add(searchQuery.getDestinations()[random.nextInt(searchQuery.getDestinations().length)]);
            for (int j = 0; j < spans.size(); j++) {
                dt.setTime(baseDates.get(j));
                // Departure falls 0 to span days after the base day, between 06:00 and 16:55 in
                // 5-minute steps.
                dt.add(Calendar.DATE, random.nextInt(spans.get(j) + 1));
                dt.add(Calendar.HOUR, random.nextInt(11) + 6);
                dt.add(Calendar.MINUTE, random.nextInt(12) * 5);
                // Leg count is uniform over minLegs to maxLegs inclusive, e.g. min 1 and max 3
                // give nextInt(3) + 1.
                int legNum = random.nextInt(searchQuery.getMaxLegs() - searchQuery.getMinLegs() + 1) + searchQuery.getMinLegs();
                String currentAirport = null;
                for (int k = 1; k <= legNum; k++, index++) {
                    itinIds.append(index);
                    if (k < legNum) {
                        itinIds.append("-");
                    }
                    legIds.append(String.format("%010d", index));
                    // Direction j runs from airportCodes[j] to airportCodes[1 - j], so the return
                    // direction goes destination to origin; stops in between are random airports.
                    String departureAirport = (k == 1) ? airportCodes.get(j) : currentAirport;
                    currentAirport = (k < legNum) ? randomAirportCode() : airportCodes.get(1 - j);
                    dt = appendFlightSegment(legIds, departureAirport, currentAirport, dt,
                            legNum == 1 && searchQuery.isVia() && i%6==0);
                    // Adds a 1 to 2 hour layover plus 0 to 55 minutes before the next leg leaves.
                    dt.add(Calendar.HOUR, random.nextInt(2) + 1);
                    dt.add(Calendar.MINUTE, random.nextInt(12) * 5);

                    legIds.append('*');
                }
                itinIds.append('*');
            }
        }

        // Drops the separator left after the last itinerary and the last leg.
        itinIds.deleteCharAt(itinIds.length() - 1);
        legIds.deleteCharAt(legIds.length() - 1);

        return "#" + itinIds.toString() + "#" + legIds.toString();
    }


    /**
     * The three dialogs share title and OK button and differ only in the listener on OK.
     */
    private void showErrorDialog(int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.button_ok_title, new SignUpDialogClickListener(
                this));
        builder.setTitle(R.string.forced_logout_dialog_title);
        builder.setMessage(messageResId);

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void showWarningDialog(int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.button_ok_title, new FinishDialogClickListener(
                this));
        builder.setTitle(R.string.forced_logout_dialog_title);
        builder.setMessage(messageResId);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void showMessageDialog(int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.button_ok_title, new LoginDialogClickListener(
                this));
        builder.setTitle(R.string.forced_logout_dialog_title);
        builder.setMessage(messageResId);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void updateResults() {
        // With no results the list is hidden; in both branches the title is set only on tablets or
        // devices without a menu key, otherwise the action bar is hidden.
        if (flightResults.getResults().size() == 0) {
            flightsList.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
            if (DeviceUtils.isTablet(this) || !DeviceUtils.hasMenuKey(this)) {
                setTitle(R.string.title_activity_flights);
            } else {
                hideActionBar();
            }
            showingNoResults = true;
            invalidateOptionsMenu();
        } else {
            // A new adapter on each call, so a re-sorted result order is shown.
            ShowMoreAdapter adapter = new ShowMoreAdapter(this, flightResults.getResults(), itemClickListener);
            flightsList.setAdapter(adapter);
            showingNoResults = false;
            if (DeviceUtils.isTablet(this) || !DeviceUtils.hasMenuKey(this)) {
                updateTitle();
            } else {
                hideActionBar();
            }
        }
    }

    private void updateTitle() {
        int resId = R.string.title_activity_flights;
        // Falls back to the plain title when there are no results or no sort has been chosen.
        if (flightResults.getResults().size() != 0 && sortOrder != null) {
            switch (sortOrder) {
                case PRICE:
                    resId = R.string.flights_title_by_price;
                    break;
                case DATE:
                    resId = R.string.flights_title_by_date;
                    break;
                case ORIGIN:
                    resId = R.string.flights_title_by_origin;
                    break;
                case DESTINATION:
                    resId = R.string.flights_title_by_destination;
                    break;
                case DURATION:
                    resId = R.string.flights_title_by_duration;
                    break;
            }
        }
        setActionBarTitle(getString(resId));
    }
    public void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starts only when some activity can handle the URI, so an unhandled link does nothing.
        if (mIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mIntent);
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flights);
        progressView = findViewById(R.id.flights_progress_view);
        progressTitle = (TextView) findViewById(R.id.flights_progress_title);
        noResultsView = findViewById(R.id.flights_no_results_view);
        flightsList = (ListView) findViewById(R.id.flights);
        noResultsText = (TextView) findViewById(R.id.flights_no_results_text);

        // Progress shows before the branch; the demo path hides it right after building results,
        // the live path leaves it for resultReceiver.
        showProgress(true);
        searchQuery = getIntent().getParcelableExtra("SEARCH_QUERY");
        // Defaults to true, so a missing flag runs the demo path.
        boolean demo = getIntent().getBooleanExtra("IS_DEMO", true);
        LinearLayout demoBar = (LinearLayout) findViewById(R.id.demo_bar);
        demoBar.setVisibility(demo ? View.VISIBLE : View.GONE);

        if (demo) {
            Button signUp = (Button) findViewById(R.id.sign_up_button_demo);
            signUp.setOnClickListener(new FlightsSignUpClickListener(this));
            flightResults = new ItineraryBuilder(buildSearchCode(), searchQuery);
            updateResults();
            showProgress(false);
        } else {
            // Sends the session token and the query's search string; the reply arrives in
            // resultReceiver.
            ApiClient.getInstance().requestFaresWithKey(this,
                    resultReceiver, AuthSession.getInstance().getToken(),
                    searchQuery.toSearchString());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_flights, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        if (id == R.id.action_sort_by_price) {
            // Each key starts a FlightsSortTask and then records sortOrder; the date, origin,
            // destination and duration branches also call updateResults at once, the price branch
            // does not.
            new FlightsSortTask(this).execute(SortKey.PRICE);
            sortOrder = SortKey.PRICE;
        } else if (id == R.id.action_sort_by_date) {
            new FlightsSortTask(this).execute(SortKey.DATE);
            sortOrder = SortKey.DATE;
            updateResults();
        } else if (id == R.id.action_sort_by_origin) {
            new FlightsSortTask(this).execute(SortKey.ORIGIN);
            sortOrder = SortKey.ORIGIN;
            updateResults();
        } else if (id == R.id.action_sort_by_destination) {
            new FlightsSortTask(this).execute(SortKey.DESTINATION);
            sortOrder = SortKey.DESTINATION;
            updateResults();
        } else if (id == R.id.action_sort_by_duration) {
            new FlightsSortTask(this).execute(SortKey.DURATION);
            sortOrder = SortKey.DURATION;
            updateResults();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the menu from showing while the no-results view is up.
        return !showingNoResults;
    }
}
