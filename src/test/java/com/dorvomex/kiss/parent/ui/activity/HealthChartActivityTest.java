/*
 * Tests HealthChartActivity's line chart, its max/min labels and its date range, using small
 * helpers that read TextViews, count chart points and drive the date pickers. One test reaches the
 * chart from the health tab of the main screen. The other starts it directly with extras, switches
 * between measurements and narrows the range until no record is left.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthChartActivityTest extends AppTest {

    /**
     * The activity under test. Each test sets it before calling the helpers.
     */
    private HealthChartActivity chart;

    private String text(int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    /** Max and min with their units, as shown. */
    private String values() {
        return text(R.id.health_chart_big_value_tv) + text(R.id.health_chart_big_utile) + " "
                + text(R.id.health_chart_small_value_tv) + text(R.id.health_chart_small_utile);
    }

    private int points() {
        LineChart view = chart.findViewById(R.id.health_chart);
        // Counts the entries of the first data set. A chart without data reads as 0, so
        // waitFor(points() == n) is safe before loading and also matches an empty range.
        return view.getData() == null ? 0 : view.getData().getDataSetByIndex(0).getEntryCount();
    }

    /**
     * Clicking a date row opens an AlertDialog whose view is a DatePicker. DatePicker months start
     * at 0 while LocalDate's start at 1, hence the minus one.
     */
    private void pick(int row, LocalDate day) {
        chart.findViewById(row).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void chartRowOpensTheLastWeeksWeight() {
        signIn();
        View health = openTab(0).getView();
        waitFor(() -> ((TextView) health.findViewById(R.id.health_childname_tv)).getText().length() > 0);
        health.findViewById(R.id.health_line_ll).performClick();
        // launch starts the intent that the tab click produced and returns the activity.
        chart = launch(nextStarted());
        // records of days -6, -4, -2 and -1 fall in the default week
        waitFor(() -> points() == 4);
        LocalDate today = LocalDate.now();
        // The default range ends today and begins seven days earlier.
        assertEquals(today.minusDays(7).toString(), text(R.id.health_chart_begin_date_tv));
        assertEquals(today.toString(), text(R.id.health_chart_end_date_tv));
        // substring(5) drops the "yyyy-" prefix, so 2025-03-10 becomes "03-10".
        assertEquals(today.minusDays(7).toString().substring(5) + "至" + today.toString().substring(5), text(R.id.health_chart_date_tv));
        // Maximum first, then minimum, each followed by its unit.
        assertEquals("19.0KG 18.0KG", values());
        // Index 2 is the third of the four points, the record from two days back.
        assertEquals(18.5f, ((LineChart) chart.findViewById(R.id.health_chart)).getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0f);
    }

    @Test
    public void titlesSwitchTypeAndDateRowsReload() {
        signIn();
        // The intent carries the extras the chart needs, with no tab click. The first values shown
        // are in CM.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthChartActivity.class)
                .putExtra("type", "3").putExtra("studentid", "1001");
        chart = Robolectric.buildActivity(HealthChartActivity.class, intent).setup().get();
        waitFor(() -> values().equals("105.2CM 104.6CM"));
        chart.findViewById(R.id.health_chart_temp_rl).performClick();
        waitFor(() -> values().equals("37° 36°"));
        // This row brings the KG values back.
        chart.findViewById(R.id.health_chart_height_rl).performClick();
        waitFor(() -> values().equals("19.0KG 18.0KG"));

        // Moving the begin date thirty days back takes in one more record: 5 points, and the
        // minimum drops to 17.5.
        pick(R.id.health_chart_begin_date_ll, LocalDate.now().minusDays(30));
        waitFor(() -> points() == 5);
        assertEquals("19.0KG 17.5KG", values());
        // Ending three days back drops the records from days -2 and -1, leaving 3 points with a
        // maximum of 18.0.
        pick(R.id.health_chart_end_date_ll, LocalDate.now().minusDays(3));
        waitFor(() -> points() == 3);
        assertEquals(LocalDate.now().minusDays(3).toString(), text(R.id.health_chart_end_date_tv));
        assertEquals("18.0KG 17.5KG", values());
        // With begin and end both on day -30 no record falls in range. The labels are empty and
        // only the separating space is left.
        pick(R.id.health_chart_end_date_ll, LocalDate.now().minusDays(30));
        waitFor(() -> points() == 0);
        assertEquals(" ", values());

        chart.findViewById(R.id.health_chart_back).performClick();
        assertTrue(chart.isFinishing());
    }
}
