/*
 * A mutable pair of start and end indices, both 0 until set. The setters do no checking, so start
 * can exceed end unless the caller keeps the order.
 */
package uk.co.mivotor.analyser.project.api;

public final class RowRange
{
    private int start = 0;
    private int end = 0;

    public final int getStart()
    {
        return this.start;
    }

    public final int getEnd()
    {
        return this.end;
    }

    public final void setStart(final int value)
    {
        this.start = value;
    }

    public final void setEnd(final int value)
    {
        this.end = value;
    }

    @Override public final String toString()
    {
        return "RowRange [mStart=" + this.start + ", mEnd=" + this.end + "]";
    }
}
