/*
 * Visitor handed to a time sample: each lifecycle callback except start replaces the held range
 * with the day, week, month or year around the clicked point.
 */
package uk.co.mivotor.ui.javafx.overview;

import uk.co.mivotor.analyser.project.api.responsecodes.Lifecycle;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.DateTimeUtils;

final class DateRangeNavigator implements Lifecycle {
    private DateRange start;

    private DateRange end;

    public DateRangeNavigator(DateRange start, DateRange end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Leaves the range as given, so getRange returns the starting range.
     */
    @Override
    public final void start() {

    }

    @Override
    public final void stop() {
        start = DateTimeUtils.fullDays(end);
    }

    @Override
    public final void resume() {
        start = DateTimeUtils.monthRange(end);
    }

    @Override
    public final void pause() {
        start = DateTimeUtils.weekRange(end);
    }

    @Override
    public final void cancel() {
        start = DateTimeUtils.yearRange(end);
    }

    public final DateRange getRange() {
        return start;
    }

}
