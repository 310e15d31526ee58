/*
 * Fixes a JavaFX NumberAxis holding epoch milliseconds to bounds that fall on calendar unit
 * boundaries. The public method uses the system default zone. The private overload picks an
 * id1763409420 unit from the span and widens the min and max outward to that unit's boundaries. It
 * then turns off auto-ranging and sets the bounds, tick unit and tick label formatter.
 */
package uk.co.mivotor.ui.javafx.c;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

import javafx.scene.chart.NumberAxis;

public final class TimeAxisRanges {

    public static void applyRange(NumberAxis axis, long minMillis, long maxMillis) {
        applyRange(axis, minMillis, maxMillis, ZoneId.systemDefault());
    }

    private static void applyRange(NumberAxis axis, long minMillis, long maxMillis, ZoneId zone) {
        // An empty or inverted range leaves the axis untouched, including its auto-ranging
        // setting.
        if (minMillis >= maxMillis) {
            return;
        }
        long spanMillis = maxMillis - minMillis;
        id1763409420 unit = id1763409420.id1162298492(spanMillis);

        ZonedDateTime minDateTime = Instant.ofEpochMilli(minMillis).atZone(zone);
        ZonedDateTime maxDateTime = Instant.ofEpochMilli(maxMillis).atZone(zone);
        id1459003492 labelRange = computeLabelRange(unit, minDateTime, maxDateTime, zone);
        long lowerBoundMillis = labelRange.id1162298492().toInstant().toEpochMilli();
        long upperBoundMillis = labelRange.id().toInstant().toEpochMilli();

        // Auto-ranging is switched off first, otherwise the axis would recompute its bounds from
        // the data and ignore the values set here.
        axis.setAutoRanging(false);
        axis.setLowerBound(lowerBoundMillis);
        axis.setUpperBound(upperBoundMillis);
        axis.setTickUnit(unit.id1162298492);
        axis.setTickLabelFormatter(new id1397716326(unit.id, zone));
    }

    // Widens the range outward to whole units of the chosen tick size
    private static id1459003492 computeLabelRange(id1763409420 unit, ZonedDateTime minDateTime, ZonedDateTime maxDateTime, ZoneId zone) {
        return switch (unit) {
            case MINUTE -> minuteRange(minDateTime, maxDateTime);
            case HOUR -> hourRange(minDateTime, maxDateTime);
            case DAY -> dayRange(minDateTime, maxDateTime, zone);
            case WEEK -> weekRange(minDateTime, maxDateTime, zone);
        };
    }

    private static id1459003492 minuteRange(ZonedDateTime minDateTime, ZonedDateTime maxDateTime) {
        // Example: 10:03:20 to 10:47:05 becomes 10:03:00 to 10:48:00. A max already on a whole
        // minute, such as 10:47:00, still moves up to 10:48:00 because a minute is added before
        // truncating.
        return new id1459003492(minDateTime.truncatedTo(ChronoUnit.MINUTES), maxDateTime.plusMinutes(1).truncatedTo(ChronoUnit.MINUTES));
    }

    private static id1459003492 hourRange(ZonedDateTime minDateTime, ZonedDateTime maxDateTime) {
        return new id1459003492(minDateTime.truncatedTo(ChronoUnit.HOURS), maxDateTime.plusHours(1).truncatedTo(ChronoUnit.HOURS));
    }

    private static id1459003492 dayRange(ZonedDateTime minDateTime, ZonedDateTime maxDateTime, ZoneId zone) {
        // Day starts use atStartOfDay(zone), which gives the first valid time when midnight does
        // not exist in that zone.
        return new id1459003492(minDateTime.toLocalDate().atStartOfDay(zone), maxDateTime.plusDays(1).toLocalDate().atStartOfDay(zone));
    }

    private static id1459003492 weekRange(ZonedDateTime minDateTime, ZonedDateTime maxDateTime, ZoneId zone) {
        var monday = DayOfWeek.MONDAY;
        // A Wednesday min moves back to its week's Monday midnight. A Friday max moves forward a
        // week and back to the following Monday, and a max already at Monday midnight still gains
        // a full week.
        return new id1459003492(
                minDateTime.with(TemporalAdjusters.previousOrSame(monday)).toLocalDate().atStartOfDay(zone),
                maxDateTime.plusWeeks(1).with(TemporalAdjusters.previousOrSame(monday)).toLocalDate().atStartOfDay(zone)
        );
    }

}
