/*
 * An immutable value holding a sentence count, the average words per sentence and a readability
 * score, with value equality and a stream format that can also carry null. write emits an int
 * marker and then the three fields, and read reverses this, returning null for the absent marker.
 * EMPTY holds all zeros.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Readability stats: sentence count, average words per sentence and readability score.
 */
public final class ReadabilityStats  {

  /**
   * Every serialised value starts with one of these markers. A 1 means the three fields follow,
   * and a -1 means null was written and nothing follows.
   */
  private static final int PRESENT_MARKER = 1;
  private static final int ABSENT_MARKER = -1;

  public static final ReadabilityStats EMPTY = new ReadabilityStats(0, 0d, 0d);

  private final int totalSentences;
  private final double averageWordsPerSentence;
  private final double readabilityScore;

  public ReadabilityStats(final int totalSentences, final double averageWordsPerSentence,
      final double readabilityScore) {
    this.totalSentences = totalSentences;
    this.averageWordsPerSentence = averageWordsPerSentence;
    this.readabilityScore = readabilityScore;
  }

  public final int getTotalSentences() {
    return totalSentences;
  }

  public final double getAverageWordsPerSentence() {
    return averageWordsPerSentence;
  }

  public final double getReadabilityScore() {
    return readabilityScore;
  }

  @Override
  public String toString() {
    return new StyledToStringBuilder("ReadabilityStats", this)
        .appendInt("mTotalSentences", totalSentences)
        .appendDouble("mAverageWordsPerSentence", averageWordsPerSentence)
        .appendDouble("mReadabilityScore", readabilityScore).toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // Compares classes rather than using instanceof. Because the class is final, the two checks
    // agree.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final ReadabilityStats that = (ReadabilityStats) o;

    // EqualsBuilder compares doubles through Double.doubleToLongBits, so NaN equals NaN and 0.0
    // differs from -0.0.
    return new EqualsBuilder()
        .append(totalSentences, that.totalSentences)
        .append(averageWordsPerSentence, that.averageWordsPerSentence)
        .append(readabilityScore, that.readabilityScore)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal instances hash alike.
    return new HashCodeBuilder(17, 37)
        .append(totalSentences)
        .append(averageWordsPerSentence)
        .append(readabilityScore)
        .toHashCode();
  }

  public static void write(final ReadabilityStats value,
      final ObjectOutputStream stream) throws IOException {
    // A null value writes only the -1 marker, which is 4 bytes. A real value writes the 1 marker,
    // an int and two doubles, which is 4 + 4 + 8 + 8 = 24 bytes of primitive data.
    if (value == null) {
      stream.writeInt(ABSENT_MARKER);
    } else {
      stream.writeInt(PRESENT_MARKER);
      stream.writeInt(value.totalSentences);
      stream.writeDouble(value.averageWordsPerSentence);
      stream.writeDouble(value.readabilityScore);
    }
  }

  public static ReadabilityStats read(final ObjectInputStream stream)
      throws IOException {
    ReadabilityStats result = null;
    final int markerValue = stream.readInt();
    // Any marker other than -1 counts as present, so only -1 yields null. For example, a marker of
    // 1 causes the int and the two doubles that follow to be read.
    if (markerValue != ABSENT_MARKER) {
      final int totalSentences = stream.readInt();
      final double averageWordsPerSentence = stream.readDouble();
      final double readabilityScore = stream.readDouble();
      result = new ReadabilityStats(totalSentences, averageWordsPerSentence, readabilityScore);
    }
    // Returns null, not EMPTY, when no value was written.
    return result;
  }
}
