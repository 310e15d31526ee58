/*
 * Checks that a navigator built on a zero-length range at the first instant of a month widens it,
 * once resumed, to cover that whole month.
 */
package uk.co.mivotor.ui.javafx.overview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.utils.utils.DateRange;

/**
 * The overview chart: a click on a point of the monthly chart makes the whole month the date range.
 */
class DateRangeNavigatorTest {

    @Test
    void monthPointGivesTheWholeMonth() {
        LocalDateTime point = LocalDateTime.of(2024, 3, 1, 0, 0);
        DateRangeNavigator navigator = new DateRangeNavigator(null, new DateRange(point, point));

        navigator.resume();

        // March has 31 days, so the expected end is 23:59:59 on the 31st, the last whole second of
        // the month, while the start stays at midnight on the 1st.
        assertEquals(new DateRange(point, LocalDateTime.of(2024, 3, 31, 23, 59, 59)), navigator.getRange());
    }
}
