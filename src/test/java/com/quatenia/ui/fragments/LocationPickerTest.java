/*
 * Robolectric tests that open LocationActivity on each of its tabs, seeded with airports from the
 * parameters TestHost loads, then drive each tab as a user would and read back the airports
 * returned when Done is pressed. open builds the activity, switches the TabHost to the tab's tag
 * and returns the fragment registered under that tag. It also keeps the activity in a field that
 * done reads later, so open must come first. search, click and checkedRows work on the tab's
 * ListView. The map tests reach into AirportsMapFragment's markers, listener and map fields,
 * because the stub GoogleMap drops the marker-click listener and calls the camera listener at once
 * on a move. Time is moved on through the main looper, since map readiness and filter results
 * arrive as posted work.
 */
package com.quatenia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Marker;
import com.quatenia.R;
import com.quatenia.TestHost;
import com.quatenia.data.Airport;
import com.quatenia.data.ParameterCache;
import com.quatenia.ui.activities.LocationActivity;
import com.quatenia.ui.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The location picker's tabs over the parameters the fares server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    /**
     * Set by open and read by done; each test opens one picker.
     */
    private LocationActivity activity;

    @Before
    public void loadParameters() throws Exception {
        // The tabs and the seeded airports are all looked up in the cache, so the test stops here
        // if loading failed.
        TestHost.loadParameters();
        assertTrue(ParameterCache.getInstance().isLoaded());
    }

    private static void frames() {
        // Runs the main looper 100 ms ahead, so that posted or briefly delayed work, such as the
        // stub MapView's onMapReady, is done before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the picker with the caller's intent on a tab ("1" airport, "3", "4", "2" map). */
    private Fragment open(Intent intent, String tab) {
        // Built from the caller's intent, so its extras are the picker's starting selection.
        activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        frames();
        // Each tab's fragment is registered under that tab's tag.
        return activity.getSupportFragmentManager().findFragmentByTag(tab);
    }

    private Fragment open(String tab, String... codes) {
        // Each code is looked up in the loaded parameters, and the airports go in under the same
        // extra the picker returns its result in.
        ArrayList<Airport> airports = new ArrayList<Airport>();
        for (String code : codes) {
            airports.add(ParameterCache.getInstance().getAirport(code));
        }
        return open(new Intent().putParcelableArrayListExtra("LOCATION_ARRAY", airports), tab);
    }

    /** Clicks Done and gives the sorted codes the picker returned. */
    private List<String> done(Fragment tab) {
        // Done must finish the picker, and its result intent then holds the selection.
        tab.getView().findViewById(R.id.doneButton).performClick();
        assertTrue(activity.isFinishing());
        ArrayList<String> codes = new ArrayList<String>();
        for (Object a : shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("LOCATION_ARRAY")) {
            codes.add(((Airport) a).getCode());
        }
        // Sorted so the comparison ignores pick order: a result of ORY then CDG reads [CDG, ORY].
        Collections.sort(codes);
        return codes;
    }

    /** Types into the search box and waits for the list's filter to finish. */
    private static ListView search(Fragment tab, String text) throws Exception {
        ListView list = tab.getView().findViewById(R.id.searchListView);
        // The filter runs off the main thread and posts its rows back, so the loop sleeps and
        // idles the main looper until the row count moves, for up to 300 rounds of 10 ms. A search
        // that leaves the count unchanged waits the whole time and then goes on unchecked.
        int before = list.getCount();
        ((EditText) tab.getView().findViewById(R.id.searchEditText)).setText(text);
        for (int i = 0; i < 300 && list.getCount() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        frames();
        return list;
    }

    private static void click(ListView list, String row) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(row)) {
                // getChildAt counts from the first visible row, so row 5 with row 2 at the top is
                // child 3.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i,
                        list.getItemIdAtPosition(i));
                frames();
                return;
            }
        }
        // Names the missing row, so the failure says which one it was.
        throw new AssertionError(row + " is not listed");
    }

    private static List<String> checkedRows(ListView list) {
        // Collects the checked rows in list order, read from the list's own checked state.
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.isItemChecked(i)) {
                rows.add(list.getItemAtPosition(i).toString());
            }
        }
        return rows;
    }

    private static Marker marker(AirportsMapFragment map, String title) {
        for (Object m : map.markers) {
            if (((Marker) m).getTitle().equals(title)) {
                return (Marker) m;
            }
        }
        throw new AssertionError(title + " has no marker");
    }

    @Test
    public void airportTabGroupPickReturnsToTheForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap on the origin holder starts the picker, and that same intent is passed to open
        // and later to receiveResult.
        main.findViewById(R.id.from_destination_holder).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        Fragment tab = open(request, "1");
        ListView list = search(tab, "paris");
        // "paris" leaves three rows: the city group and its two airports.
        assertEquals(3, list.getCount());
        // Checking the group row also checks both of its airports.
        click(list, "Paris (all)");
        assertEquals(Arrays.asList("Paris (all)", "Paris (Charles de Gaulle) (CDG)",
                "Paris (Orly) (ORY)"), checkedRows(list));
        // Only the airports come back, not the group row.
        assertEquals(Arrays.asList("CDG", "ORY"), done(tab));
        shadowOf(main).receiveResult(request, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        // The main screen shows the returned airports' names joined by ", ".
        assertEquals("Paris (Charles de Gaulle), Paris (Orly)",
                ((TextView) main.findViewById(R.id.destinationsFrom)).getText().toString());
    }

    @Test
    public void countryTabChecksWholeCountriesAndKeepsChecksAcrossSearch() throws Exception {
        Fragment tab = open("3", "MAD", "BCN", "LHR");
        ListView list = tab.getView().findViewById(R.id.searchListView);
        // Of the seeded MAD, BCN and LHR, only the Spain row starts checked, and it heads the
        // list; LHR still comes back from Done below.
        assertEquals(Arrays.asList("Spain"), checkedRows(list));
        assertEquals("Spain", list.getItemAtPosition(0).toString());
        click(search(tab, "fr"), "France");
        // France, checked under the "fr" filter, stays checked once the filter is cleared, and it
        // comes after Spain in list order.
        assertEquals(Arrays.asList("Spain", "France"), checkedRows(search(tab, "")));
        // The seeded MAD, BCN and LHR plus France's CDG, NCE and ORY, sorted.
        assertEquals(Arrays.asList("BCN", "CDG", "LHR", "MAD", "NCE", "ORY"), done(tab));
    }

    @Test
    public void regionTabAddsTheRegionsAirports() throws Exception {
        Fragment tab = open("4", "MAD");
        ListView list = tab.getView().findViewById(R.id.searchListView);
        // A seeded airport checks no region row.
        assertEquals(Collections.emptyList(), checkedRows(list));
        click(list, "Central Europe");
        // Central Europe adds FRA and MUC, and the seeded MAD is kept.
        assertEquals(Arrays.asList("FRA", "MAD", "MUC"), done(tab));
    }

    @Test
    public void mapTabPicksCountriesWhenFarAndAirportsWhenNear() {
        // A last known network location near Paris, set before the picker opens, is where the map
        // centres; the latitude check below confirms it.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.8);
        here.setLongitude(2.4);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        AirportsMapFragment map = (AirportsMapFragment) open("2", "MAD");
        assertEquals(48.8, map.googleMap.getCameraPosition().target.latitude, 1e-9);
        // At the starting zoom there is one marker per country, titled by country code such as
        // "FR" or "ES".
        assertEquals(4, map.markers.size());
        Marker france = marker(map, "FR");
        // The stub GoogleMap drops the listener it is given, so the fragment's own listener field
        // is called as a tap would call it.
        map.markerClickListener.onMarkerClick(france);
        // A picked marker is drawn at alpha 1.0; the clear test shows 0.9 for an unpicked one.
        assertEquals(1.0f, france.getAlpha(), 0f);
        // The stub map puts the info window's view inside the MapView, so the fragment's view
        // finds text2 showing the marker's snippet.
        assertEquals(france.getSnippet(),
                ((TextView) map.getView().findViewById(R.id.text2)).getText().toString());

        // Zooms to 6 on the same target. The stub's moveCamera calls the camera listener before
        // returning, so the markers are already redrawn here: ten, titled by city.
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(map.googleMap.getCameraPosition().target, 6f));
        assertEquals(10, map.markers.size());
        // Munich is added, and Nice, already in through France, is taken back out. The result is
        // therefore France's CDG and ORY with the seeded MAD and the new MUC.
        map.markerClickListener.onMarkerClick(marker(map, "Munich"));
        map.markerClickListener.onMarkerClick(marker(map, "Nice"));
        assertEquals(Arrays.asList("CDG", "MAD", "MUC", "ORY"), done(map));
    }

    @Test
    public void mapClearDropsTheSelectionAndRedraws() {
        AirportsMapFragment map = (AirportsMapFragment) open("2", "MAD", "BCN");
        // Seeding MAD and BCN makes Spain picked from the start.
        assertEquals(1.0f, marker(map, "ES").getAlpha(), 0f);
        map.getView().findViewById(R.id.clearButton).performClick();
        // Clear sets the marker back to the unpicked alpha of 0.9 and shows the cleared message.
        assertEquals(0.9f, marker(map, "ES").getAlpha(), 0f);
        assertEquals(activity.getString(R.string.cleared_message), ShadowToast.getTextOfLatestToast());
        // Nothing comes back, not even the seeded airports.
        assertEquals(Collections.emptyList(), done(map));
    }
}
