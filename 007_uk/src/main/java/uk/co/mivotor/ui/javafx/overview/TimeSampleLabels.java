/*
 * Picks a readable label formatter for a time sample by acting as its visitor. formatterFor makes
 * a fresh instance, lets the sample's accept call one Lifecycle method, and returns the formatter
 * that method stored. start, stop, pause, resume and cancel select hourly, daily, weekly, monthly
 * and yearly labels. Unlike the keys, these patterns use day and month names.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSample;
import uk.co.mivotor.analyser.project.api.responsecodes.Lifecycle;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class TimeSampleLabels implements Lifecycle {

    private TimeFormatter formatter;

    private TimeSampleLabels() {
        formatter = null;
    }

    public static TimeFormatter formatterFor(final TimeSample sample) {
        final TimeSampleLabels sampleLabels = new TimeSampleLabels();
        sample.accept(sampleLabels);
        // Null when accept calls none of the Lifecycle methods.
        return sampleLabels.formatter;
    }

    @Override
    public final void start() {
        formatter = TimeSampleLabels::formatHourly;
    }

    @Override
    public final void stop() {
        formatter = TimeSampleLabels::formatDaily;
    }

    @Override
    public final void pause() {
        formatter = TimeSampleLabels::formatWeekly;
    }

    @Override
    public final void resume() {
        formatter = TimeSampleLabels::formatMonthly;
    }

    @Override
    public final void cancel() {
        formatter = TimeSampleLabels::formatYearly;
    }

    // Formatting functions, one per time sample
    public static String formatHourly(final long timestamp, final ZoneId timeZone) {
        // The formatter is built anew on each call. E gives the short day name and HH:mm the
        // 24-hour time.
        return DateTimeUtils.formatWithFormatter(timestamp, timeZone, DateTimeFormatter.ofPattern("E HH:mm"));
    }

    public static String formatDaily(final long timestamp, final ZoneId timeZone) {
        return DateTimeUtils.formatWithFormatter(timestamp, timeZone, DateTimeFormatter.ofPattern("d MMM"));
    }

    public static String formatWeekly(final long timestamp, final ZoneId timeZone) {
        // Weekly labels show the same day and month form as daily ones.
        return DateTimeUtils.formatWithFormatter(timestamp, timeZone, DateTimeFormatter.ofPattern("d MMM"));
    }

    public static String formatMonthly(final long timestamp, final ZoneId timeZone) {
        return DateTimeUtils.formatWithFormatter(timestamp, timeZone, DateTimeFormatter.ofPattern("MMM yyyy"));
    }

    public static String formatYearly(final long timestamp, final ZoneId timeZone) {
        return DateTimeUtils.formatWithFormatter(timestamp, timeZone, DateTimeFormatter.ofPattern("yyyy"));
    }

}
