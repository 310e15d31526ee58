/*
 * Places a window of span indices around a pivot, with a centred inner sweet spot of about
 * sweetSpotSize indices. contains tests only the sweet spot; equality and hashing use all four
 * derived fields.
 */
package uk.co.mivotor.analyser.project.api;

public final class CacheWindow
{
    private final int start;
    private final int size;

    private final int sweetSpotStart;
    private final int sweetSpotEnd;

    public CacheWindow(
            final int pivot, final int span, final int sweetSpotSize)
    {
        // The start is clamped at 0, so near the beginning the pivot is off-centre: pivot 100 and
        // span 500 give start 0 and end 500. Size always equals span.
        this.start = Math.max(0, pivot - span / 2);

        final int end = this.start + span;
        this.size = end - this.start;

        // The margin is halved with integer division. Pivot 1000, span 500 and sweet spot 100 give
        // start 750, space 200 and a sweet spot from 950 to 1050. If sweetSpotSize exceeds span,
        // space is negative and the sweet spot reaches outside the window.
        int space = span - sweetSpotSize;
        space /= 2;

        this.sweetSpotStart = this.start + space;
        this.sweetSpotEnd = end - space;
    }

    public final int getStart()
    {
        return this.start;
    }

    /**
     * Both ends are inclusive, so the 950 to 1050 sweet spot holds 101 indices.
     */
    public final boolean contains(final int index)
    {
        return index >= this.sweetSpotStart
                && index <= this.sweetSpotEnd;
    }

    @Override public final String toString()
    {
        return "CacheWindow [mStart=" + this.start +
                ", mSize=" + this.size +
                ", mSweetSpotStart=" + this.sweetSpotStart +
                ", mSweetSpotEnd=" + this.sweetSpotEnd +
                "]";
    }

    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.size;
        result = prime * result + this.start;
        result = prime * result + this.sweetSpotEnd;
        result = prime * result + this.sweetSpotStart;
        return result;
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof CacheWindow))
        {
            return false;
        }

        final CacheWindow other = (CacheWindow) obj;
        return this.size == other.size &&
                this.start == other.start &&
                this.sweetSpotStart == other.sweetSpotStart &&
                this.sweetSpotEnd == other.sweetSpotEnd;
    }
}
