/*
 * Picks the key formatter for a time sample by acting as its visitor. formatterFor makes a fresh
 * instance, lets the sample's accept call one Lifecycle method, and returns the formatter that
 * method stored. start, stop, pause, resume and cancel select hourly, daily, weekly, monthly and
 * yearly formats.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.time.ZoneId;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSample;
import uk.co.mivotor.analyser.project.api.responsecodes.Lifecycle;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class TimeSampleKeys implements Lifecycle {

    private TimeFormatter formatter;

    private TimeSampleKeys() {
        formatter = null;
    }

    public static TimeFormatter formatterFor(final TimeSample sample) {
        final TimeSampleKeys sampleKeys = new TimeSampleKeys();
        sample.accept(sampleKeys);
        // Stays null if accept calls none of the Lifecycle methods.
        return sampleKeys.formatter;
    }

    @Override
    public final void start() {
        formatter = TimeSampleKeys::formatHourly;
    }

    @Override
    public final void stop() {
        formatter = TimeSampleKeys::formatDaily;
    }

    @Override
    public final void pause() {
        formatter = TimeSampleKeys::formatWeekly;
    }

    @Override
    public final void resume() {
        formatter = TimeSampleKeys::formatMonthly;
    }

    @Override
    public final void cancel() {
        formatter = TimeSampleKeys::formatYearly;
    }

    // Formatting functions, one per time sample
    public static String formatHourly(final long timestamp, final ZoneId timeZone) {
        // Zero-padded fields run from year down to second, so keys with four-digit years sort in
        // time order as strings.
        return DateTimeUtils.formatDateTimeWithPattern(timestamp, timeZone, "uuuu-MM-dd HH:mm:ss");
    }

    public static String formatDaily(final long timestamp, final ZoneId timeZone) {
        return DateTimeUtils.formatDateTimeWithPattern(timestamp, timeZone, "uuuu-MM-dd");
    }

    public static String formatWeekly(final long timestamp, final ZoneId timeZone) {
        // Weekly keys reuse the daily date pattern.
        return formatDaily(timestamp, timeZone);
    }

    public static String formatMonthly(final long timestamp, final ZoneId timeZone) {
        return DateTimeUtils.formatDateTimeWithPattern(timestamp, timeZone, "uuuu-MM");
    }

    public static String formatYearly(final long timestamp, final ZoneId timeZone) {
        return DateTimeUtils.formatDateTimeWithPattern(timestamp, timeZone, "uuuu");
    }

}
