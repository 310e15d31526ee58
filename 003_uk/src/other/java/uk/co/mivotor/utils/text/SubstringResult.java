/*
 * Immutable result of a substring cut, holding the text and the start and end indexes actually
 * used. safeSubstring may have moved those indexes back one place to avoid splitting a surrogate
 * pair.
 */
package uk.co.mivotor.utils.text;

final class SubstringResult {

    private final String mSubString;

    private final int mStartIndex;

    private final int mEndIndex;

    public SubstringResult(String subString, int startIndex, int endIndex) {
        mSubString = subString;
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    public final String getSubString() {
        return mSubString;
    }

    public final int getStartIndex() {
        return mStartIndex;
    }

    public final int getEndIndex() {
        return mEndIndex;
    }

    @Override
    public final String toString() {
        return "SubstringResult [mSubString=" + mSubString + ", mStartIndex=" + mStartIndex + ", mEndIndex=" + mEndIndex + "]";
    }

}
