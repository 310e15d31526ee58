/*
 * Makes each plotted point of a time-series line chart interactive: hovering shades the point
 * grey, and a click turns the point's timestamp into a date range chosen by the chart's time
 * sample. That range is then stored as the project's custom range and saved. bindPointHandlers
 * must run after the chart's data, and so its point nodes, exist.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.time.LocalDateTime;

import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.effect.Shadow;
import javafx.scene.paint.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSample;
import uk.co.mivotor.ui.javafx.c.TimeSeriesChart;
import uk.co.mivotor.utils.r.VoidCall;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public class ChartPointBinder {
    private static final Logger LOG = LogManager.getLogger(ChartPointBinder.class);

    private final Project projectData;

    private final LineChart<String, Number> chart;

    private final TimeSample timeSample;

    private final VoidCall callback;

    public ChartPointBinder(Project projectData, TimeSeriesChart chart, TimeSample timeSample, VoidCall callback) {
        this.projectData = projectData;
        this.chart = chart;
        this.timeSample = timeSample;
        this.callback = callback;
    }

    /**
     * Walks every point of every series, so points added later get no handlers unless this is
     * called again.
     */
    public final void bindPointHandlers() {
        for (Series<String, Number> series : chart.getData()) {
            for (Data<String, Number> data : series.getData()) {
                bindPoint(data);
            }
        }
    }

    private void bindPoint(Data<String, Number> data) {
        Node node = data.getNode();
        node.setOnMouseEntered(event -> {
            Shadow shadow = new Shadow();
            shadow.setColor(Color.GRAY);
            node.setEffect(shadow);
        });
        node.setOnMouseExited(event -> node.setEffect(null));
        node.setOnMouseClicked(event -> {
            // The point's extra value must hold a Long timestamp, since a null extra value fails
            // on unboxing.
            DateRange dateRange = createDateRange((Long) data.getExtraValue());
            if (dateRange != null) {
                // The callback runs before the new custom range is written and the config saved.
                callback.call();
                projectData.getConfig().getFrontEndConfig().getDateRangeConfig().setCustomDateRange(dateRange);
                projectData.saveConfig();
            }
        });
    }

    /**
     * Builds a zero-length range at the clicked instant and lets the time sample pick how to widen
     * it, such as to its full day, week, month or year. If the sample picks none of these, the
     * current range comes back unchanged.
     */
    private DateRange createDateRange(long value) {
        final DateRange currDateRange =
            projectData.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRangeProperty().get();
        LocalDateTime dateTime = DateTimeUtils.toUtcLocalDateTime(value);
        DateRange dateRange = new DateRange(dateTime, dateTime);

        LOG.debug(() -> "currDateRange: " + currDateRange);
        LOG.debug(() -> "dateTime: " + dateTime);
        LOG.debug(() -> "dateRange: " + dateRange);
        LOG.debug(() -> "mTimeSample: " + timeSample);

        DateRangeNavigator navigator = new DateRangeNavigator(currDateRange, dateRange);
        timeSample.accept(navigator);
        return navigator.getRange();
    }

}
