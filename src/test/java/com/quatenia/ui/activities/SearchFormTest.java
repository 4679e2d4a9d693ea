/*
 * Exercises the main search form and its picker screens in demo mode, using parameters from the
 * stub server. Each picker is opened by clicking its holder on MainActivity and peeking the
 * started-for-result intent; after the picker finishes, finishInto consumes that intent and
 * delivers the picker's result code and data back, and the test then reads the form through
 * buildSearchQuery or its labels. pick skips the airport picker and delivers a result directly.
 * The main looper is idled after every step so posted UI work has run before assertions. The last
 * search is stored and read back on the next start.
 */
package com.quatenia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.TestHost;
import com.quatenia.data.Airport;
import com.quatenia.data.AuthSession;
import com.quatenia.data.ParameterCache;
import com.quatenia.data.SearchQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main search form and its pickers, in demo mode with the stand-in server's parameters. */
@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {
    /**
     * One day in milliseconds, used to place test dates a whole number of days ahead.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /** Demo mode, parameters loaded as LoginActivity loads them, no stored search. */
    static void demoWithParameters() throws Exception {
        TestHost.loadParameters();
        final Context app = RuntimeEnvironment.getApplication();
        AuthSession.getInstance().setDemo(true);
        // Clears any stored search before the cache is loaded, so each MainActivity starts from an
        // empty form.
        ParameterCache.getInstance().saveSearchQuery(null, app);
        ParameterCache.getInstance().load(app);
    }

    @Before
    public void setUp() throws Exception {
        demoWithParameters();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // Peeks rather than consumes, so finishInto can later take the same request intent and
        // match the result to it.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    static void finishInto(Activity from, Activity picker) {
        assertTrue(picker.isFinishing());
        // Consumes the request intent opened earlier and hands the picker's result code and intent
        // to the calling activity as its result.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    static void pick(MainActivity m, int holder, Airport airport) {
        m.findViewById(holder).performClick();
        Intent data = new Intent().putParcelableArrayListExtra("LOCATION_ARRAY",
                new ArrayList<Airport>(Arrays.asList(airport)));
        // -1 is Activity.RESULT_OK; the data carries a one-item list under LOCATION_ARRAY, the
        // form a picker result takes here.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, -1, data);
    }

    static Airport airport(int n) {
        for (Object o : ParameterCache.getInstance().getAirportList()) {
            // Counts only airports without connections, so airport(0), airport(1) and airport(2)
            // are the first three such airports in cache order.
            if (!((Airport) o).hasConnections() && n-- == 0) return (Airport) o;
        }
        throw new AssertionError("too few airports");
    }

    /**
     * Sets each number picker to the value at the same index, then presses OK; returns the dialog
     * so a caller can check whether it stayed open after a rejected value.
     */
    static AlertDialog dialogOk(int[] pickers, int... values) {
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < pickers.length; i++) {
            ((NumberPicker) d.findViewById(pickers[i])).setValue(values[i]);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Calendar day(Date date) {
        Calendar c = Calendar.getInstance();
        // Truncating to the day lets dates be compared without their time of day.
        c.setTime(SearchQuery.truncateToDay(date));
        return c;
    }

    private static String stay(Activity a, int plural, int days) {
        // days is passed both as the plural quantity and as the format argument, giving the label
        // text the form shows.
        return a.getResources().getQuantityString(plural, days, days);
    }

    @Test
    public void departureDatesSpecificRangeAndMonth() {
        MainActivity m = main();
        Date t = new Date(System.currentTimeMillis() + 10 * DAY);
        DepartingDatesActivity d = open(m, R.id.departing_date_holder, DepartingDatesActivity.class).get();
        ((CalendarView) d.findViewById(R.id.specificCalendar)).setDate(t.getTime());
        d.findViewById(R.id.selectSingleButton).performClick();
        finishInto(m, d);
        assertEquals(day(t), day(m.departingStart));
        // A single specific date gives a trip length of 0 days.
        assertEquals(0, m.buildSearchQuery().getTripLengthDays());

        // two taps, in either order
        d = open(m, R.id.departing_date_holder, DepartingDatesActivity.class).get();
        CalendarView range = (CalendarView) d.findViewById(R.id.rangeCalendar);
        // The later date is tapped first; the range still starts at t and spans 5 days, so the
        // taps are ordered by date and not by tap order.
        range.setDate(t.getTime() + 5 * DAY);
        d.findViewById(R.id.selectRangeButton).performClick();
        range.setDate(t.getTime());
        d.findViewById(R.id.selectRangeButton).performClick();
        finishInto(m, d);
        assertEquals(day(t), day(m.departingStart));
        assertEquals(5, m.buildSearchQuery().getTripLengthDays());

        ActivityController<DepartingDatesActivity> c =
                open(m, R.id.departing_date_holder, DepartingDatesActivity.class);
        c.windowFocusChanged(true);
        ((ViewGroup) c.get().findViewById(R.id.monthCalendarGrid)).getChildAt(2).performClick();
        finishInto(m, c.get());
        Calendar start = day(m.departingStart);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, 2);
        assertEquals(expected.get(Calendar.MONTH), start.get(Calendar.MONTH));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(start.getActualMaximum(Calendar.DAY_OF_MONTH) - 1,
                m.buildSearchQuery().getTripLengthDays());
    }

    static void tripLength(MainActivity m, int value, int unit, int precision) {
        ReturningDatesActivity r = open(m, R.id.returning_date_holder, ReturningDatesActivity.class).get();
        ((Spinner) r.findViewById(R.id.tripLenTypeSpinner)).setSelection(unit);
        ((Spinner) r.findViewById(R.id.aboutSpinner)).setSelection(precision);
        ((NumberPicker) r.findViewById(R.id.tripLenPicker)).setValue(value);
        r.findViewById(R.id.tripLenButton).performClick();
        // The index arguments select spinner positions: unit 0 with precision 0 reads as about
        // days, and unit 1 with precision 1 reads as exact weeks.
        finishInto(m, r);
    }

    @Test
    public void returnDateTripLengthAndRoundTripBox() {
        MainActivity m = main();
        Date t = new Date(System.currentTimeMillis() + 20 * DAY);
        ReturningDatesActivity r = open(m, R.id.returning_date_holder, ReturningDatesActivity.class).get();
        ((CalendarView) r.findViewById(R.id.specificDateCalendar)).setDate(t.getTime());
        r.findViewById(R.id.specificDateButton).performClick();
        finishInto(m, r);
        assertEquals(day(t), day(m.buildSearchQuery().getReturnFrom()));

        tripLength(m, 10, 0, 0); // about 10 days: 9 to 12 (weeks, exactly: in the search test)
        assertEquals(stay(m, R.plurals.stay_about_days, 10), text(m, R.id.returningDate));
        SearchQuery q = m.buildSearchQuery();
        assertEquals(9, q.getFlexDays());
        assertEquals(12, q.getStayDays());

        CheckBox box = (CheckBox) m.findViewById(R.id.round_trip_checkbox);
        // Unchecking turns the search one-way and shows the one-way label; checking again brings
        // back the earlier stay text, so the trip length survives the toggle.
        box.performClick();
        assertFalse(m.buildSearchQuery().isRoundTrip());
        assertEquals(m.getString(R.string.one_way), text(m, R.id.returningDate));
        box.performClick();
        assertTrue(m.buildSearchQuery().isRoundTrip());
        assertEquals(stay(m, R.plurals.stay_about_days, 10), text(m, R.id.returningDate));
    }

    @Test
    public void stopoverSwitchAndStopoverScreen() {
        MainActivity m = main();
        m.findViewById(R.id.multileg_switch).performClick();
        // Turning the switch on alone leaves max legs at 1.
        assertEquals(1, m.buildSearchQuery().getMaxLegs());

        MultilegActivity s = open(m, R.id.multileg_text_view, MultilegActivity.class).get();
        // The only-stopover option stays disabled until a custom stopover is chosen.
        assertFalse(s.onlyStopoverCheck.isEnabled());
        s.findViewById(R.id.txt_custom_stopover).performClick();
        assertTrue(s.onlyStopoverCheck.isEnabled());
        int[] number = {R.id.picker_number}, time = {R.id.picker_hours, R.id.picker_minutes};
        s.findViewById(R.id.txt_maximum_stopovers_value).performClick();
        dialogOk(number, 3);
        for (int id : new int[] {R.id.txt_only_stopover, R.id.txt_no_overnight_stopover,
                R.id.txt_transfer_same, R.id.txt_airline_designed_stopover}) {
            s.findViewById(id).performClick();
        }
        // the toggles above outlast the time dialogs
        s.findViewById(R.id.txt_min_stopover_time_value).performClick();
        dialogOk(time, 2, 30);
        s.findViewById(R.id.txt_max_stopover_time_value).performClick();
        // The 1:15 maximum is below the 2:30 minimum, so both end at 75 minutes, the 4500 seconds
        // asserted below.
        dialogOk(time, 1, 15); // below the minimum: pulls it down
        s.findViewById(R.id.txt_transfer_any_value).performClick();
        dialogOk(number, 40);
        // The airline-designed option ends up unchecked after the toggles and dialogs.
        assertFalse(s.airlineStopoverCheck.isChecked());
        s.findViewById(R.id.btn_done).performClick();
        finishInto(m, s);
        assertTrue(((CompoundButton) m.findViewById(R.id.multileg_switch)).isChecked());
        SearchQuery q = m.buildSearchQuery();
        // The values are max legs, min legs, min and max stopover, radius, no-overnight and
        // transfer; 3 stopovers give the 4 legs asserted here.
        assertEquals("4 2 4500 4500 40 true false", q.getMaxLegs() + " " + q.getMinLegs() + " "
                + q.getMinStopover() + " " + q.getMaxStopover() + " " + q.getRadius() + " "
                + q.isNoOvernight() + " " + q.isTransfer());

        s = open(m, R.id.multileg_text_view, MultilegActivity.class).get();
        // Reopening shows the count saved before, and reset brings the count back to 1 with the
        // defaults asserted below.
        assertEquals("3", text(s, R.id.txt_maximum_stopovers_value));
        s.findViewById(R.id.btn_reset).performClick();
        assertEquals("1", text(s, R.id.txt_maximum_stopovers_value));
        s.findViewById(R.id.btn_done).performClick();
        finishInto(m, s);
        q = m.buildSearchQuery();
        assertEquals("2 1 2700 86400 0 false true", q.getMaxLegs() + " " + q.getMinLegs() + " "
                + q.getMinStopover() + " " + q.getMaxStopover() + " " + q.getRadius() + " "
                + q.isNoOvernight() + " " + q.isTransfer());
    }

    static AirlinesActivity airlines(MainActivity m) {
        return open(m, R.id.airlines_holder, AirlinesActivity.class).get();
    }

    private static CheckBox row(AirlinesActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.airlines_listview);
        // Populating the list creates its rows, so getChildAt can return a row to inspect.
        shadowOf(list).populateItems();
        return (CheckBox) list.getChildAt(position).findViewById(R.id.items_search_list_item_chcekbox);
    }

    static void selectAllAndDone(MainActivity m) {
        AirlinesActivity a = airlines(m);
        a.findViewById(R.id.select_all_button).performClick();
        a.findViewById(R.id.done_button).performClick();
        finishInto(m, a);
    }

    @Test
    public void airlinesDeselectAllPickOneSelectAll() {
        MainActivity m = main();
        AirlinesActivity a = airlines(m);
        // Every airline starts selected, so the button reads deselect all and the first click
        // clears all rows.
        assertEquals(a.getString(R.string.button_deselect_all_title), text(a, R.id.select_all_button));
        assertTrue(row(a, 1).isChecked());
        a.findViewById(R.id.select_all_button).performClick();
        assertFalse(row(a, 1).isChecked());
        ListView list = (ListView) a.findViewById(R.id.airlines_listview);
        // Clicking row 1 checks it again, so after Done the search holds only that airline's code.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(row(a, 1).isChecked());
        a.findViewById(R.id.done_button).performClick();
        finishInto(m, a);
        assertEquals(Arrays.asList(a.allAirlines.get(1).getCode()),
                Arrays.asList(m.buildSearchQuery().getAirlines()));

        a = airlines(m);
        a.findViewById(R.id.select_all_button).performClick();
        assertTrue(row(a, 1).isChecked());
        a.findViewById(R.id.done_button).performClick();
        finishInto(m, a);
        assertEquals(m.getString(R.string.airlines_all_selected_message),
                text(m, R.id.airlines_description_text_view));
    }

    @Test
    public void passengersRefuseMoreChildrenAndInfantsThanAdultsAndClearResets() {
        MainActivity m = main();
        pick(m, R.id.from_destination_holder, airport(0));
        m.findViewById(R.id.passengersInfoHolder).performClick();
        int[] pickers = {R.id.adultsNumberPicker, R.id.childrenNumberPicker, R.id.infantsNumberPicker};
        // One infant and one child with one adult are refused with a toast; the dialog stays open
        // and the query keeps its earlier 1,0,0 passenger code.
        AlertDialog d = dialogOk(pickers, 1, 1, 1);
        assertEquals(m.getString(R.string.passengers_selection_combination_error_message),
                ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("100", m.buildSearchQuery().getPassengerCode());
        // With two adults the same children and infants are accepted, the dialog closes and the
        // code becomes 211.
        dialogOk(pickers, 2, 1, 1);
        assertFalse(d.isShowing());
        assertEquals("211", m.buildSearchQuery().getPassengerCode());

        // Clear resets the passengers to the 100 code and empties the origin airports.
        m.findViewById(R.id.clearButton).performClick();
        idle();
        assertEquals("100", m.buildSearchQuery().getPassengerCode());
        assertEquals(m.getString(R.string.airports_no_selected_message), text(m, R.id.destinationsFrom));
    }

    @Test
    public void swapAndSearchRefusesEmptyFieldsThenStartsResultsAndIsRestoredOnNextStart() {
        MainActivity m = main();
        int[] refusals = {R.string.validation_from_message, R.string.validation_to_message,
                R.string.validation_airlines_message};
        // Each round fills one more field: no origin is refused first, then no destination, then
        // no airlines.
        for (int i = 0; i < 3; i++) {
            if (i == 1) pick(m, R.id.from_destination_holder, airport(1));
            if (i == 2) {
                pick(m, R.id.to_destination_holder, airport(0));
                // The swap turns from airport(1) and to airport(0) into from airport(0) and to
                // airport(1), which the sent query confirms below.
                m.findViewById(R.id.double_arrow_image_view).performClick(); // swap
                selectAllAndDone(m); // all were selected: deselects all
            }
            m.findViewById(R.id.searchButton).performClick();
            assertEquals(m.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
            Intent last = shadowOf(m).peekNextStartedActivity();
            // Checks with peek, so a refused search must not have queued FlightsActivity, and no
            // intent is consumed.
            assertFalse(FlightsActivity.class.getName().equals(last == null ? null : last.getComponent().getClassName()));
        }
        selectAllAndDone(m);
        // Exactly 2 weeks, which comes back after restoring as a 14-day stay.
        tripLength(m, 2, 1, 1);
        m.findViewById(R.id.searchButton).performClick();
        Intent results = shadowOf(m).getNextStartedActivity();
        assertEquals(FlightsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getBooleanExtra("IS_DEMO", false));
        SearchQuery sent = results.getParcelableExtra("SEARCH_QUERY");
        assertEquals(airport(0).getCode() + airport(1).getCode(), sent.joinOrigins() + sent.joinDestinations());

        // the next start reads the stored search back from its file
        ParameterCache.getInstance().load(m);
        MainActivity next = main();
        assertEquals(Arrays.asList(airport(0).getCode()), next.fromAirportCodes);
        assertEquals(Arrays.asList(airport(1).getCode()), next.toAirportCodes);
        assertEquals(stay(m, R.plurals.stay_days, 14), text(next, R.id.returningDate));
        assertEquals(14, next.buildSearchQuery().getStayAtLeast());
    }

    @Test
    public void nearestAirportFromLastKnownLocation() {
        Airport target = airport(2);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(target.getLatitude());
        here.setLongitude(target.getLongitude());
        // The shadow location manager returns this network location as the last known one when
        // MainActivity starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        MainActivity m = main();
        assertEquals(1, m.fromAirportCodes.size());
        Airport nearest = ParameterCache.getInstance().getAirport(m.fromAirportCodes.get(0));
        // Compared by coordinates within 0.001 degrees instead of by code, so any airport at the
        // target's position passes.
        assertEquals(target.getLatitude(), nearest.getLatitude(), 0.001);
        assertEquals(target.getLongitude(), nearest.getLongitude(), 0.001);
    }
}
