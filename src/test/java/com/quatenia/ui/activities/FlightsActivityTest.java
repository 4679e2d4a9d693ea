/*
 * Drives FlightsActivity from end to end under Robolectric. Before each test, logIn signs in
 * through LoginActivity against FaresServer. Each test builds a SearchQuery with the query helper,
 * starts the results screen, and reads rows through the list's adapter. Demo searches show
 * generated trips under a sign-up bar, while live searches ask the server. The tests cover row
 * contents, the sort menu items, paging with show more, booking and the refusal dialogs, and
 * TestHost.settle after each step runs the REST calls the screen queued.
 */
package com.quatenia.ui.activities;

import static java.util.Comparator.comparing;
import static java.util.Comparator.comparingInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.TestHost;
import com.quatenia.data.AuthSession;
import com.quatenia.data.SearchQuery;
import com.quatenia.data.Trip;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

/** The results screen against the fares-server stand-in, after a login with an account. */
@RunWith(RobolectricTestRunner.class)
public class FlightsActivityTest {
    /**
     * This account is added to the server in logIn, so live searches run with a token the server
     * accepts.
     */
    private static final String EMAIL = "results@example.com";
    private static final String PASSWORD = "results8";

    @Before
    public void logIn() throws Exception {
        TestHost.startServer().addAccount(EMAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        TestHost.settle();
        assertTrue(AuthSession.getInstance().hasToken());
        // Clearing the started activities drops whatever the login screen launched, so
        // getNextStartedActivity in a test sees only what the results screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Uses the current clock in the default time zone, so every query moves along with the day of
     * the run.
     */
    private static Date day(int fromNow) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromNow);
        return calendar.getTime();
    }

    /** Departing 10 to 10 + days - 1 days from now; a return from/to (days from now) if given. */
    private static SearchQuery query(String origins, String destinations, int maxLegs, int days,
            int... returning) {
        SearchQuery query = new SearchQuery();
        // Codes are separated by spaces, so "LHR MAN" searches from both airports.
        query.setOrigins(origins.split(" "));
        query.setDestinations(destinations.split(" "));
        query.setAirlines(new String[] {"AU", "BO", "CI", "ZE"});
        query.setAdults(1);
        query.setMinLegs(1);
        query.setMaxLegs(maxLegs);
        query.setDepartureFrom(day(10));
        // days counts departure days: days = 1 makes the range start and end on day 10, and days =
        // 3 spans day 10 to day 12.
        query.setDepartureTo(day(10 + days - 1));
        // A return range is set only when exactly two values are given; any other count leaves a
        // one-way query.
        query.setRoundTrip(returning.length == 2);
        if (returning.length == 2) {
            query.setReturnFrom(day(returning[0]));
            query.setReturnTo(day(returning[1]));
        }
        return query;
    }

    /** Starts the results as SearchClickListener does. */
    private static FlightsActivity search(SearchQuery query, boolean demo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightsActivity.class)
                .putExtra("SEARCH_QUERY", (Parcelable) query).putExtra("IS_DEMO", demo);
        FlightsActivity activity =
                Robolectric.buildActivity(FlightsActivity.class, intent).setup().get();
        // settle lets the started search service answer before the activity is handed back.
        TestHost.settle();
        return activity;
    }

    /** The list's row for a trip, pressing "show more" until it is shown. */
    private static View row(FlightsActivity activity, int position) {
        ListAdapter adapter = activity.flightsList.getAdapter();
        // The loop runs while the adapter has no trip at this position, clicking the show-more
        // link in the last row each time, so the position must exist among the results.
        while (adapter.getItem(position) == null) {
            // getView with a null convertView inflates a fresh row, so the list never needs to be
            // laid out.
            adapter.getView(adapter.getCount() - 1, null, activity.flightsList)
                    .findViewById(R.id.show_more_text).performClick();
        }
        return adapter.getView(position, null, activity.flightsList);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ViewGroup legs(View row, int id) {
        return (ViewGroup) row.findViewById(id);
    }

    @Test
    public void demoSearchShowsGeneratedTripsUnderTheSignUpBar() throws Exception {
        // The trip goes out on day 10 and returns on day 17, so depending on flight times the stay
        // title shows six or seven days.
        FlightsActivity activity = search(query("LHR", "MAD", 1, 1, 17, 17), true);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_bar).getVisibility());
        assertEquals(View.GONE, activity.progressView.getVisibility());
        View row = row(activity, 0);
        assertTrue(text(row, R.id.priceText).matches("\\d+ €"));
        assertTrue(text(row, R.id.outboundTitleTextView)
                .matches("Stay at destination: [67] days( \\d+ hours)?"));
        // Child 0 of each legs layout is the first flight in that direction.
        View outbound = legs(row, R.id.outboundFlightLegsLayout).getChildAt(0);
        assertEquals("London (Heathrow)", text(outbound, R.id.origin));
        assertTrue(text(outbound, R.id.duration).matches("\\d h \\d+ m"));
        assertEquals("Madrid", text(legs(row, R.id.inboundFlightLegsLayout).getChildAt(0),
                R.id.origin));
    }

    @Test
    public void demoSearchDepartsOnEachDayOfARangeAcrossTheClockChange() throws Exception {
        // The default time zone is saved here and restored in finally, so later tests run in their
        // usual zone.
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone with a daylight-saving change inside the range makes one day of the range
        // 23 hours long.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            SearchQuery query = query("LHR", "MAD", 1, 1);
            Calendar calendar = Calendar.getInstance();
            // Setting noon on each day keeps the dates away from midnight, where a one-hour shift
            // could move them to another day.
            calendar.set(2027, Calendar.MARCH, 27, 12, 0);
            query.setDepartureFrom(calendar.getTime());
            calendar.set(Calendar.DATE, 29); // summer time starts on the 28th
            query.setDepartureTo(calendar.getTime());
            boolean lastDay = false;
            for (Trip trip : search(query, true).flightResults.getResults()) {
                calendar.setTime(trip.getOutbound().getDepartureDate());
                // The test passes only if at least one generated trip departs on the last day of
                // the three-day range.
                lastDay |= calendar.get(Calendar.DATE) == 29;
            }
            assertTrue(lastDay);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void liveSearchShowsEachRoundTripOnce() throws Exception {
        // Out on day 10 via Frankfurt or Madrid (landing on day 11), back on day 17 either way:
        // four pairs, the cheapest 190 + 186 EUR.
        FlightsActivity activity = search(query("LHR", "MUC", 2, 1, 16, 17), false);

        assertEquals(View.GONE, activity.findViewById(R.id.demo_bar).getVisibility());
        assertEquals(4, activity.flightsList.getAdapter().getCount());
        View row = row(activity, 0);
        // 376 is 190 + 186, so the default order puts the cheapest trip in row 0.
        assertEquals("376 €", text(row, R.id.priceText));
        ViewGroup outbound = legs(row, R.id.outboundFlightLegsLayout);
        // The outbound layout has one child per flight of the connection; the second child is
        // checked for its airline and its 55-minute flight time.
        assertEquals(2, outbound.getChildCount());
        assertEquals("Boreal Airways", text(outbound.getChildAt(1), R.id.airline));
        assertEquals("0 h 55 m", text(outbound.getChildAt(1), R.id.duration));
        assertEquals(2, legs(row, R.id.inboundFlightLegsLayout).getChildCount());
    }

    @Test
    public void eachSortReordersAndRetitles() throws Exception {
        // A device without a menu key keeps the action bar for the title.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        // Two origins, two destinations, up to two legs and three departure days give enough trips
        // for every sort order to differ.
        FlightsActivity activity = search(query("LHR MAN", "CDG MUC", 2, 3), false);
        int[] items = {R.id.action_sort_by_origin, R.id.action_sort_by_destination,
                R.id.action_sort_by_duration, R.id.action_sort_by_date, R.id.action_sort_by_price};
        String[] titles = {"Flights by origin", "Flights by destination", "Flights by duration",
                "Flights by date", "Flights by price"};
        // orders.get(i) is the comparator that items[i] must produce; Trip.durationOrder is cast
        // to fit the list's element type.
        List<Comparator<Trip>> orders = List.of(comparing((Trip t) -> t.getOrigin().getName()),
                comparing((Trip t) -> t.getDestination().getName()), (Comparator<Trip>) Trip.durationOrder,
                comparing((Trip t) -> t.getOutbound().getDepartureDate()), comparingInt(Trip::getPrice));
        List<Object> before = shown(activity);
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            TestHost.settle();
            List<Object> after = shown(activity);
            // Each sort must change the shown order from the one before it, so the order of items
            // matters: clicking a sort that is already in place would fail this check.
            assertNotEquals(titles[i], before, after);
            // Each adjacent pair must be non-decreasing under the comparator; ties may come in
            // either order.
            for (int j = 1; j < after.size(); j++) {
                assertTrue(titles[i], orders.get(i).compare((Trip) after.get(j - 1),
                        (Trip) after.get(j)) <= 0);
            }
            assertEquals(titles[i], activity.getActionBar().getTitle().toString());
            before = after;
        }
    }

    /**
     * Collects the adapter's items by position, so orders can be compared before and after a sort.
     */
    private static List<Object> shown(FlightsActivity activity) {
        List<Object> trips = new ArrayList<>();
        ListAdapter adapter = activity.flightsList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            trips.add(adapter.getItem(i));
        }
        return trips;
    }

    @Test
    public void showMoreRevealsMoreTrips() throws Exception {
        FlightsActivity activity = search(query("LHR", "CDG", 1, 1), true);
        ListAdapter adapter = activity.flightsList.getAdapter();
        int count = adapter.getCount();
        assertTrue(count < activity.flightResults.getResults().size());

        // The last row is the show-more row, not a trip.
        View more = adapter.getView(count - 1, null, activity.flightsList);
        assertEquals("Show more", text(more, R.id.show_more_text));
        more.findViewById(R.id.show_more_text).performClick();

        assertTrue(activity.flightsList.getAdapter().getCount() > count);
        // Position count - 1, which used to be the show-more row, now renders as a TripView.
        assertTrue(row(activity, count - 1) instanceof com.quatenia.ui.trips.TripView);
    }

    @Test
    public void bookNowIsRefusedInDemoAndOpensTheBookingAddressLive() throws Exception {
        // In demo mode the book button only shows a toast and opens nothing.
        row(search(query("LHR", "CDG", 1, 1), true), 0).findViewById(R.id.bookNowButton)
                .performClick();
        assertEquals("Booking is not available in demo mode", ShadowToast.getTextOfLatestToast());

        // Registering a browser activity for http VIEW intents gives the booking intent an
        // activity to resolve to in Robolectric's package manager.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, filter);
        // One direct flight (one option) and one via Frankfurt (an option for each leg).
        FlightsActivity activity = search(query("LHR", "CDG MUC", 2, 1), false);
        // Trip 0 has one flight, so the booking address opens at once; trip 1 has two flights, so
        // a dialog lists both and item 1 is picked.
        for (int i = 0; i < 2; i++) {
            Trip trip = activity.flightResults.getResults().get(i);
            assertEquals(i + 1, trip.getFlightCount());
            row(activity, i).findViewById(R.id.bookNowButton).performClick();
            if (i == 1) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(2, dialog.getListView().getCount());
                shadowOf(dialog).clickOnItem(1);
            }
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // In both cases the opened address is the server's booker page with the query in its
            // parameters.
            assertTrue(opened.getDataString().startsWith("http://fares.example/clients/booker.php?query="));
        }
    }

    /**
     * Presses the latest dialog's positive button and idles the main looper, so posted work such
     * as starting an activity gets to run.
     */
    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusalsLeadToSignUpLoginOrClose() throws Exception {
        AuthSession session = AuthSession.getInstance();
        // With the trial token the live search is refused, and pressing OK on that refusal's
        // dialog leads to SignUpActivity.
        session.saveToken(LoginActivity.getTrialToken(), RuntimeEnvironment.getApplication());
        FlightsActivity activity = search(query("LHR", "CDG", 1, 1), false);
        pressOk();
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An unknown token is refused in another way: pressing OK clears the session, opens
        // LoginActivity and finishes the results screen.
        session.saveToken("UNKNOWNKEY", RuntimeEnvironment.getApplication());
        activity = search(query("LHR", "CDG", 1, 1), false);
        pressOk();
        assertFalse(session.hasToken());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        for (String refusal : new String[] {"BOUNCE 9", "BOUNCE 10"}) {
            activity = search(query("LHR", "CDG", 1, 1), true);
            // These two refusals are injected after a demo search, through reflection on the
            // activity's private resultReceiver, as a 403 with that body.
            Field field = FlightsActivity.class.getDeclaredField("resultReceiver");
            field.setAccessible(true);
            Bundle body = new Bundle();
            body.putString("com.quatenia.service.REST_RESULT", refusal);
            ((ResultReceiver) field.get(activity)).send(403, body);
            // Idling delivers the result, and the activity must stay open until OK is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            pressOk();
            assertTrue(refusal, activity.isFinishing());
        }
    }

    @Test
    public void searchWithoutTripsShowsTheNoResultsView() throws Exception {
        // The server is expected to have no trips between these two airports, so the result list
        // is empty.
        FlightsActivity activity = search(query("MUC", "LGW", 1, 1), false);

        assertEquals(View.VISIBLE, activity.noResultsView.getVisibility());
        assertEquals(0, activity.flightResults.getResults().size());
        assertTrue(activity.showingNoResults);
    }
}
