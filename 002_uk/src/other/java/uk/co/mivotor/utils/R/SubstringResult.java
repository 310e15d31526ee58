package uk.co.mivotor.utils.R;

/**
 * Class for holding the information determined when doing substrings.
 * 
 *
 */
final class SubstringResult {
  private final String subString;
  private final int startIndex;
  /**
   * End index is exclusive, as in String.substring, and may differ from the requested one after
   * surrogate adjustment.
   */
  private final int endIndex;
  /**
   * Constructor.
   * @param subString returned
   * @param startIndex of string
   * @param endIndex of string
   */
  public SubstringResult(String subString, int startIndex, int endIndex) {
    this.subString = subString;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }
  /**
   * Substring.
   * @return sub string
   */
  public final String subString() {
    return subString;
  }
  /**
   * Start index.
   * @return start index
   */
  public final int startIndex() {
    return startIndex;
  }
  /**
   * End index.
   * @return return
   */
  public final int endIndex() {
    return endIndex;
  }
  @Override
  public final String toString() {
    return "SubstringResult [mSubString=" + subString + ", mStartIndex=" + startIndex
        + ", mEndIndex=" + endIndex + "]";
  }
}
