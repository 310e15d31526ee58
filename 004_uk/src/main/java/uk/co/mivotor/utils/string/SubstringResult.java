/*
 * Pairs a substring with the start and end indices actually used, which may sit one char before
 * those requested so that no surrogate pair is split.
 */
package uk.co.mivotor.utils.string;

final class SubstringResult {
	private final String mSubString;
	private final int mStartIndex;
	/**
	 * Exclusive end; compress takes it as the start of the next chunk.
	 */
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
		return "SubstringResult [mSubString=" + mSubString + ", mStartIndex=" + mStartIndex + ", mEndIndex="
				+ mEndIndex + "]";
	}

}
