package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Immutable readability statistics for page content analysis.
 */
public final class ReadabilityStats {

    /**
     * The first int written by write. read treats any value other than ABSENT_MARKER as present,
     * so only -1 means null.
     */
    private static final int PRESENT_MARKER = 1;
    private static final int ABSENT_MARKER = -1;
    
    // Default instance for empty/null readability stats
    public static final ReadabilityStats EMPTY = new ReadabilityStats(
        0,
        0.0,
        0.0
    );
    
    // Total number of sentences in the content
    private final int totalSentences;
    
    // Average number of words per sentence
    private final double averageWordsPerSentence;
    
    // Calculated readability score
    private final double readabilityScore;
    
    /**
     * Creates readability statistics with the specified metrics.
     * 
     * @param totalSentences the total number of sentences
     * @param averageWordsPerSentence the average number of words per sentence
     * @param readabilityScore the readability score
     */
    public ReadabilityStats(
            int totalSentences,
            double averageWordsPerSentence,
            double readabilityScore) {
        this.totalSentences = totalSentences;
        this.averageWordsPerSentence = averageWordsPerSentence;
        this.readabilityScore = readabilityScore;
    }
    
    
    /**
     * @return The total number of sentences
     */
    public final int getTotalSentences() {
        return totalSentences;
    }
    
    /**
     * @return The average words per sentence..
     */
    public final double getAverageWordsPerSentence() {
        return averageWordsPerSentence;
    }
    
    /**
     * @return The readability score
     */
    public final double getReadabilityScore() {
        return readabilityScore;
    }
    
    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189(
                "ReadabilityStats", this)
                .id1986286646("mTotalSentences", totalSentences)
                .id1986286646("mAverageWordsPerSentence", averageWordsPerSentence)
                .id1986286646("mReadabilityScore", readabilityScore)
                .toString();
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        // Uses exact class comparison rather than instanceof. The class is final, so the result is
        // the same.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        
        final ReadabilityStats other = (ReadabilityStats) obj;
        
        return new EqualsBuilder()
                .append(totalSentences, other.totalSentences)
                .append(averageWordsPerSentence, other.averageWordsPerSentence)
                .append(readabilityScore, other.readabilityScore)
                .isEquals();
    }
    
    @Override
    public final int hashCode() {
        // Must use the same three fields as equals, so equal stats give equal hash codes.
        return new HashCodeBuilder(17, 37)
                .append(totalSentences)
                .append(averageWordsPerSentence)
                .append(readabilityScore)
                .toHashCode();
    }
    
    /**
     * Writes the readability stats to the stream. If null, this will
     * only write a ABSENT_MARKER and return.
     * 
     * @param stats to write to the stream.
     * @param stream to write the stats to. 
     * @throws IOException if an IO error occurs writing data to the stream.
     */
    public static void write(ReadabilityStats stats, ObjectOutputStream stream) throws IOException {
        if (stats == null) {
            stream.writeInt(ABSENT_MARKER);
            return;
        }

        stream.writeInt(PRESENT_MARKER);
        stream.writeInt(stats.totalSentences);
        stream.writeDouble(stats.averageWordsPerSentence);
        stream.writeDouble(stats.readabilityScore);
    }
    
    /**
     * Reads the readability stats from the stream. If an ABSENT_MARKER is read
     * then this will return null.
     * 
     * @param stream to read data from.
     * @return the stats as read from the stream.
     * @throws IOException if an IO error occurs reading data from the stream.
     */
    public static ReadabilityStats read(ObjectInputStream stream) throws IOException {
        ReadabilityStats stats = null;
        // N.b. only read those fields that are written in #write
        int indicator;
        // Only -1 is taken as absent, so a marker other than 1 is still read as present.
        if ((indicator = stream.readInt()) != ABSENT_MARKER) {
            final int totalSentences = stream.readInt();
            final double averageWordsPerSentence = stream.readDouble();
            final double readabilityScore = stream.readDouble();

            stats = new ReadabilityStats(totalSentences, averageWordsPerSentence, readabilityScore);
        }

        return stats;
    }
}
