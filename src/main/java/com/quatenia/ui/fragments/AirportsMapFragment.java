/*
 * Lets the user pick airports on a map and reports the chosen codes through the hosting activity's
 * ListResultCallback. onCreateView groups airports without connections by country and requests the
 * map. MapReadyCallback stores googleMap and registers the listeners fields below. Camera changes
 * call refreshMarkers, which rebuilds the marker set only when the zoom crosses the detail
 * threshold or a refresh is pending. The marker listeners and the done button all share the
 * selectedCodes set, which onStart seeds from the LOCATION_ARRAY argument.
 */
package com.quatenia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quatenia.R;
import com.quatenia.callback.ListResultCallback;
import com.quatenia.data.Airport;
import com.quatenia.data.ParameterCache;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Map-based picker. Above a mapZoom of 5 it shows one marker per airport without connections;
 * otherwise it shows one marker per getCountry() group. selectedCodes backs both views.
 */
public class AirportsMapFragment extends Fragment {

    /**
     * Airport codes currently chosen; as a HashSet, a code added twice is kept once.
     * MarkerClickListener edits it in place, and MapDoneClickListener copies it into a list when
     * reporting.
     */
    HashSet selectedCodes = new HashSet();
    private MapView mapView;
    ListResultCallback listener;
    GoogleMap googleMap;
    /**
     * Tells MarkerClickListener whether the markers on screen are single airports, with a code
     * snippet, or country groups, with a joined label snippet.
     */
    boolean detailMode = false;
    /**
     * Forces the next refreshMarkers call to rebuild even if the mode has not changed.
     */
    boolean needsRefresh;
    OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
    OnCameraChangeListener cameraChangeListener = new CameraChangeListener(this);
    OnInfoWindowClickListener markerInfoListener = new MarkerInfoClickListener(this);
    GoogleMap.CancelableCallback cameraMoveListener = new CameraMoveListener(this);
    InfoWindowAdapter infoWindowAdapter = new AirportInfoWindowAdapter(this);
    private Button doneButton;
    private Button clearButton;
    private HashMap<String, ArrayList<String>> codesByCountry = new HashMap<String, ArrayList<String>>();
    private HashMap<String, ArrayList<Airport>> airportsByCountry = new HashMap<String, ArrayList<Airport>>();
    ArrayList<Marker> markers = new ArrayList<Marker>();

    /**
     * Needs googleMap to be set, which MapReadyCallback does first. For example, zoom 5.0 fails
     * the > 5.0 test and gives country markers, while zoom 5.5 gives airport markers. A pan at the
     * same zoom returns without rebuilding.
     */
    final void refreshMarkers() {
        float mapZoom = googleMap.getCameraPosition().zoom;
        boolean refreshDetail = mapZoom > 5.0f;
        if (refreshDetail != detailMode || needsRefresh) {
            needsRefresh = false;
            detailMode = refreshDetail;
            // Clears all markers from the map before adding new ones; markers is then emptied too,
            // so it holds only the live markers.
            googleMap.clear();
            ArrayList<MarkerOptions> opts = detailMode ? buildAirportMarkers() : buildCountryMarkers();
            markers.clear();
            for (MarkerOptions opt : opts) {
                markers.add(googleMap.addMarker(opt));
            }
        }
    }

    /**
     * Reads the shared airport list, not the grouped maps, so it reflects the current cache. The
     * code goes in the snippet so MarkerClickListener can toggle it directly.
     */
    private ArrayList buildAirportMarkers() {

        ArrayList<MarkerOptions> result = new ArrayList<MarkerOptions>();
        ArrayList<Airport> airportList = ParameterCache.getInstance().getAirportList();
        for (Airport a : airportList) {
            if (!a.hasConnections()) {
                BitmapDescriptor icon;
                if (selectedCodes.contains(a.getCode())) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.airport_selected);
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.airport);
                }
                MarkerOptions opt = new MarkerOptions()
                        .snippet(a.getCode())
                        .icon(icon)
                        .position(a.getLatLng())
                        .title(a.getName());
                result.add(opt);
            }
        }

        return result;
    }

    /**
     * Each group list gets its first entry when the group is created, so get(0) and the codes
     * lookup below always succeed. A group counts as selected only when every one of its codes is
     * in selectedCodes.
     */
    private ArrayList buildCountryMarkers() {
        ArrayList<MarkerOptions> result = new ArrayList<MarkerOptions>();
        for (Map.Entry<String, ArrayList<Airport>> pair : airportsByCountry.entrySet()) {
            ArrayList<String> expectedCodes = codesByCountry.get(pair.getKey());
            MarkerOptions option = null;
            if (selectedCodes.containsAll(expectedCodes)) {
                // Alpha 1.0f marks a fully selected group, and MarkerClickListener tests for
                // exactly that value. The snippet is each Airport's string form joined with ", ",
                // which MarkerClickListener later splits to recover codes.
                option = new MarkerOptions()
                        .snippet(TextUtils.join(", ", pair.getValue()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.airport_country_selected))
                        .position(pair.getValue().get(0).getLatLng())
                        .title(pair.getKey()).alpha(1.0f);
            } else {
                // Alpha 0.9f marks a group that is not wholly selected, including a partly
                // selected one.
                option = new MarkerOptions()
                        .snippet(TextUtils.join(", ", pair.getValue()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.airport_country))
                        .position(pair.getValue().get(0).getLatLng())
                        .title(pair.getKey()).alpha(0.9f);
            }
            result.add(option);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_airports_search_map, container, false);
        doneButton = (Button)v.findViewById(R.id.doneButton);
        clearButton = (Button)v.findViewById(R.id.clearButton);
        mapView = (MapView)v.findViewById(R.id.map);
        // Fills both maps under the same getCountry() keys, using only airports without connections.
        final ArrayList<Airport> airportList = ParameterCache.getInstance().getAirportList();
        // A tab switch makes a new view on this same instance, so the maps are refilled afresh.
        codesByCountry.clear();
        airportsByCountry.clear();
        for (Airport a : airportList) {
            if (!a.hasConnections()) {
                String country = a.getCountry();
                if (!codesByCountry.containsKey(country)) {
                    codesByCountry.put(country, new ArrayList<String>());
                    airportsByCountry.put(country, new ArrayList<Airport>());
                }
                ArrayList<String> currentCodes = codesByCountry.get(country);
                currentCodes.add(a.getCode());
                ArrayList<Airport> airports = airportsByCountry.get(country);
                airports.add(a);
            }
        }

        // The MapView needs onCreate before getMapAsync. googleMap stays null until
        // MapReadyCallback runs later.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new MapReadyCallback(this));
        doneButton.setOnClickListener(new MapDoneClickListener(this));
        clearButton.setOnClickListener(new ClearMarkersClickListener(this));
        return v;
    }

    /**
     * Fails fast if the host activity cannot receive results, since the done button calls
     * listener.onResult.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ListResultCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ListResultCallback");
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance survives activity recreation, which is why onCreateView clears and
        // refills the country maps.
        setRetainInstance(true);
        // Prepares the maps library so BitmapDescriptorFactory can be used when markers are built.
        MapsInitializer.initialize(getActivity());
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs on every start, so a restart resets selectedCodes to the argument codes and drops picks
     * made on the map.
     */
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        if (args != null) {
            selectedCodes.clear();
            ArrayList<String> codes = args.getStringArrayList("LOCATION_ARRAY");
            for (String s : codes) {
                selectedCodes.add(s);
            }
        }
    }

    /**
     * MapView does not follow the fragment lifecycle itself, so this method and the others below
     * forward each callback to it.
     */
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Drops the activity reference so a detached fragment does not hold it.
     */
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
