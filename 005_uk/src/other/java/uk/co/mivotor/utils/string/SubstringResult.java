/*
 * Immutable result of a surrogate-safe substring: the text plus the start and end indices actually
 * used, each possibly one less than requested.
 */
package uk.co.mivotor.utils.string;

final class SubstringResult
{
    private final String substring;
    private final int startIndex;
    private final int endIndex;

    public SubstringResult(final String stringIn, final int startIndexIn, final int endIndexIn) // NOPMD
    {
        substring = stringIn;
        startIndex = startIndexIn;
        endIndex = endIndexIn;
    }

    public String getSubstring() // NOPMD
    {
        return substring;
    }

    public int getStartIndex() // NOPMD
    {
        return startIndex;
    }

    /**
     * compress continues from this end index, so the next chunk starts exactly where this one
     * stopped.
     */
    public int getEndIndex() // NOPMD
    {
        return endIndex;
    }

    @Override
    public String toString()
    {
        return "SubstringResult [mSubString=" + substring + ", mStartIndex=" + startIndex + ", mEndIndex=" + endIndex
                + "]";
    }

}
