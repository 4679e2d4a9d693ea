/*
 * Shows a three-tab picker for departure dates: a single-day calendar, a range calendar and a grid
 * of twelve month buttons. onCreate builds the tabs, restores the last tab from default shared
 * preferences, and configures both calendars with a max date one year ahead and an optional preset
 * date from the intent. onTabChanged saves the tab tag back under the same key. The month grid is
 * filled in onWindowFocusChanged, when the tab host has a measured size to divide among the
 * buttons. setResultAndFinish is the package-visible way to return a start and end time.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.GridLayout;
import android.widget.TabHost;

import com.quatenia.R;
import com.quatenia.data.ParameterCache;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DepartingDatesActivity extends Activity implements TabHost.OnTabChangeListener {

    Long selectedDate = null;

    /**
     * Both bounds go back in epoch milliseconds with RESULT_CANCELED.
     */
    void setResultAndFinish(long startMillis, long endMillis) {
        Intent i = new Intent();
        i.putExtra("DEPARTING_START_DATE", startMillis);
        i.putExtra("DEPARTING_END_DATE", endMillis);
        setResult(RESULT_CANCELED, i);
        finish();
    }

    private void setupSpecificCalendar(CalendarView calendar) {
        setCalendarMaxDate(calendar);
        // A missing extra reads as 0, which leaves the calendar on its default date.
        long currentDate = getIntent().getLongExtra("selected_date", 0);
        if (0 != currentDate) {
            calendar.setDate(currentDate);
        }
        Button button = (Button) findViewById(R.id.selectSingleButton);
        button.setOnClickListener(new DepartingCalendarClickListener(this, calendar));
    }

    private void populateMonthGrid(GridLayout monthCalendarGrid, GregorianCalendar
            displayMonth) {
        // Cloned so the caller's calendar is not moved forward by the loop.
        GregorianCalendar currentMonth = (GregorianCalendar) displayMonth.clone();
        // Clearing first stops repeated calls, one per focus change, from stacking another twelve
        // buttons.
        monthCalendarGrid.removeAllViews();
        TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
        int tabViewWidth = tabHost.getWidth();
        // Usable height is the tab host minus the tab strip.
        int tabViewHeight = tabHost.getHeight() - tabHost.getTabWidget().getHeight();

        for (int i = 0; i < 12; i++) {
            Button monthButton = new Button(monthCalendarGrid.getContext());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Three columns share the host width less 160 pixels; e.g. a width of 1080 gives (1080
            // - 160) / 3 = 306 per button.
            lp.width = (tabViewWidth - 160) / 3;
            // Four rows of three hold the twelve months; e.g. a usable height of 1000 gives (1000
            // - 200) / 4 = 200.
            lp.height = (tabViewHeight - 200) / 4;
            lp.setMargins(20, 20, 20, 20);
            monthButton.setLayoutParams(lp);
            // Month names use the short form in the language stored in ParameterCache.
            monthButton.setText(
                    currentMonth.getDisplayName(
                            Calendar.MONTH,
                            Calendar.SHORT,
                            new Locale(ParameterCache.getInstance().getStoredLanguage(this))));
            // Each button's tag is its own calendar instance, so a click listener can tell which
            // month was tapped.
            monthButton.setTag(currentMonth);
            monthButton.setBackgroundResource(R.drawable.button_custom);
            monthButton.setTextColor(getResources().getColor(R.color.white));
            monthButton.setOnClickListener(new DepartingMonthClickListener(this));
            monthCalendarGrid.addView(monthButton);
            // A fresh clone per month is needed because the tag keeps a reference; adding to the
            // same object would shift every earlier tag too.
            currentMonth = (GregorianCalendar) currentMonth.clone();
            currentMonth.add(Calendar.MONTH, 1);
        }
    }

    private void setupRangeCalendar(CalendarView range) {
        setCalendarMaxDate(range);
        long currentDate = getIntent().getLongExtra("selected_date", 0);
        if (0 != currentDate) {
            range.setDate(currentDate);
        }
        Button button = (Button) findViewById(R.id.selectRangeButton);
        button.setOnClickListener(new DepartingRangeClickListener(this, range, button));
    }

    private void setCalendarMaxDate(CalendarView calendar) {
        Calendar maxDate = Calendar.getInstance();
        // The limit is one year from the moment of setup.
        maxDate.add(Calendar.YEAR, 1);
        calendar.setMaxDate(maxDate.getTimeInMillis());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departing_dates);

        TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
        tabHost.setup();

        TabHost.TabSpec tabSpecSingle = tabHost.newTabSpec("1");
        TabHost.TabSpec tabSpecRange = tabHost.newTabSpec("2");
        TabHost.TabSpec tabSpecMonth = tabHost.newTabSpec("3");

        tabSpecSingle.setIndicator(getString(R.string.specific));
        tabSpecSingle.setContent(R.id.tab1);

        tabSpecRange.setIndicator(getString(R.string.range));
        tabSpecRange.setContent(R.id.tab2);

        tabSpecMonth.setIndicator(getString(R.string.month_title));
        tabSpecMonth.setContent(R.id.tab3);

        tabHost.addTab(tabSpecSingle);
        tabHost.addTab(tabSpecRange);
        tabHost.addTab(tabSpecMonth);
        tabHost.setOnTabChangedListener(this);
        // The tag written by onTabChanged; with no saved tag the first tab is shown.
        String tag = PreferenceManager.getDefaultSharedPreferences(this).getString("dest_date_tab", null);

        if (tag != null) {
            tabHost.setCurrentTabByTag(tag);
        } else {
            tabHost.setCurrentTab(0);
        }

        setupSpecificCalendar((CalendarView) findViewById(R.id.specificCalendar));
        setupRangeCalendar((CalendarView) findViewById(R.id.rangeCalendar));
    }

    @Override
    public void onTabChanged(String tabId) {
        // commit writes synchronously, so the tab is stored before this returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("dest_date_tab", tabId).commit();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The grid starts at the current month, e.g. opened in March it lists March through
        // February.
        GregorianCalendar displayMonth = (GregorianCalendar) GregorianCalendar.getInstance();
        GridLayout monthCalendarGrid = (GridLayout) findViewById(R.id.monthCalendarGrid);
        populateMonthGrid(monthCalendarGrid, displayMonth);

    }
}
