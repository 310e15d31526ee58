/*
 * An immutable row for the crawl comparison table, holding a label with the current and previous
 * counts. The absolute change and the percentage change are worked out afresh on every call.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import java.util.Objects;

final class DiffRow2
{
    private final String label;
    private final int currentCount;
    private final int previousCount;

    DiffRow2(final String label, final int currentCount, final int previousCount)
    {
        this.label = label;
        this.currentCount = currentCount;
        this.previousCount = previousCount;
    }

    public final String getLabel() 
    {
        return this.label;
    }

    public final int getCurrentCount()
    {
        return this.currentCount;
    }

    public final int getPreviousCount()
    {
        return this.previousCount;
    }

    /**
     * The result is positive when the current count is higher; for example, current 50 and
     * previous 40 give 10.
     */
    public final int getChange()
    {
        return this.currentCount - this.previousCount;
    }

    /**
     * Gives the change as a percentage of the previous count, so 50 against 40 gives 25.0. When
     * the previous count is 0, any change reports 100.0 and no change reports 0.0.
     */
    public final double getChangePercent()
    {
        Double value = 0d;
        final int change = this.getChange();
        if(this.previousCount != 0) {
            value = (change * 100) / (double)this.previousCount;
        }
        else if(change != 0) {
            value = 100d;
        }

        return value;
    }

    @Override
    public final int hashCode()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Two rows are equal when their labels match, compared null-safely, and both counts match.
     */
    @Override
    public final boolean equals(final Object obj)
    {
        if(this == obj) {
            return true;
        } 
        else if(!(obj instanceof DiffRow2)) {
            return false;
        }

        return Objects.equals(this.label, ((DiffRow2)obj).label) &&
            this.currentCount == ((DiffRow2)obj).currentCount &&
            this.previousCount == ((DiffRow2)obj).previousCount;
    }
}
