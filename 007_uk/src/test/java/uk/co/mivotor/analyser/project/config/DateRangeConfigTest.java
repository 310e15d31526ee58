/*
 * Checks how DateRangeConfig turns the logs' span into the "last 7 days" range for a project in
 * the London zone.
 */
package uk.co.mivotor.analyser.project.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.utils.utils.DateRange;

/**
 * The date range drop-down's "Last 7 days": the seven days of logs up to the last log line, in the
 * project's time zone.
 */
class DateRangeConfigTest {

    @Test
    void last7DaysEndOnTheDayOfTheLastLogLineInTheProjectsZone() {
        final DateRangeConfig config = new DateRangeConfig();
        config.setTimeZone(ZoneId.of("Europe/London"));
        config.setDateRangeType(DateRangeType.LAST_7_DAYS);
        // The last line is logged at 23:30 on 10 January, 23:30 in London too (GMT in winter).
        config.setLogsDateRange(new DateRange(LocalDateTime.of(2026, 1, 1, 8, 0), LocalDateTime.of(2026, 1, 10, 23, 30)));

        // The window runs from midnight six days before the last log day to 23:59:59 on that day:
        // seven whole days, counting the last day. It is not the seven times twenty-four hours
        // ending at 23:30.
        assertEquals(new DateRange(LocalDateTime.of(2026, 1, 4, 0, 0), LocalDateTime.of(2026, 1, 10, 23, 59, 59)),
                config.getDateRange());
    }
}
