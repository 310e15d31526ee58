/*
 * Holds a substring with the start and end indexes actually used to cut it; substringSafe may move
 * either back one char to avoid splitting a surrogate pair, and compress starts its next chunk at
 * getEndIndex.
 */
package uk.co.mivotor.utils.text;

/**
 * Class representing the result of a substring operation.
 */
final class SubstringResult {
  private final String subString;
  private final int startIndex;
  /**
   * As set by substringSafe, this is the exclusive end passed to String.substring, so length
   * equals endIndex minus startIndex.
   */
  private final int endIndex;

  public SubstringResult(String subString, int startIndex, int endIndex) {
    this.subString = subString;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public final String getSubString() {
    return subString;
  }

  public final int getStartIndex() {
    return startIndex;
  }

  public final int getEndIndex() {
    return endIndex;
  }


  @Override
  public final String toString() {
    return "SubstringResult [mSubString=" + subString + ", mStartIndex=" + startIndex + ", mEndIndex="
        + endIndex + "]";
  }
}
