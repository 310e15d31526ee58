package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Stores readability stats about part of a web page.
 */
public final class ReadabilityStats
{
	/** Flag written when an instance is present. */
	private static final int PRESENT = 1;

	/** Flag written when no instance is present. */
	private static final int ABSENT = -1;

	/** Empty instance. */
	public static final ReadabilityStats EMPTY = new ReadabilityStats(0, 0.0, 0.0);

	/** Total sentences. */
	private final int totalSentences;

	/** Average Words Per sentence. */
	private final double averageWordsPerSentence;

	/** Reading ease score. */
	private final double readabilityScore;

	/**
	 * C'tor.
	 *
	 * @param pTotalSentences the total number of sentences
	 * @param pAverageWordsPerSentence the average words per sentence
	 * @param pReadabilityScore the readability score
	 */
	public ReadabilityStats(final int pTotalSentences, final double pAverageWordsPerSentence, final double pReadabilityScore)
	{
		totalSentences = pTotalSentences;
		averageWordsPerSentence = pAverageWordsPerSentence;
		readabilityScore = pReadabilityScore;
	}

	/**
	 * @return int
	 */
	public final int getTotalSentences()
	{
		return totalSentences;
	}

	/**
	 * @return double
	 */
	public final double getAverageWordsPerSentence()
	{
		return averageWordsPerSentence;
	}

	/**
	 * @return double
	 */
	public final double getReadabilityScore()
	{
		return readabilityScore;
	}

	@Override
	public final String toString()
	{
		return new PrefixedToStringBuilder("ReadabilityStats", this)
				.append("mTotalSentences", totalSentences)
				.append("mAverageWordsPerSentence", averageWordsPerSentence)
				.append("mReadabilityScore", readabilityScore)
				.toString();
	}

	/** {@inheritDoc} */
	@Override
	public final boolean equals(final Object pObject)
	{
		if (this == pObject)
		{
			return true;
		}

		if (pObject == null || getClass() != pObject.getClass())
		{
			return false;
		}

		final ReadabilityStats other = (ReadabilityStats) pObject;

		// EqualsBuilder compares doubles by their bit patterns, so NaN equals NaN while 0.0 and
		// -0.0 differ.
		return new EqualsBuilder()
				.append(totalSentences, other.totalSentences)
				.append(averageWordsPerSentence, other.averageWordsPerSentence)
				.append(readabilityScore, other.readabilityScore)
				.isEquals();
	}

	/** {@inheritDoc} */
	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(totalSentences)
				.append(averageWordsPerSentence)
				.append(readabilityScore)
				.toHashCode();
	}

	/**
	 * Writes out readability stats, handling null-able instance.
	 * @param pReadabilityStats the instance to write
	 * @param pOut the output stream to write to
	 * @throws IOException
	 */
	public static void write(final ReadabilityStats pReadabilityStats, final ObjectOutputStream pOut)
		throws IOException
	{
		// Null is encoded as the ABSENT flag alone, with no further fields, so read can return
		// null.
		if (pReadabilityStats == null)
		{
			pOut.writeInt(ABSENT);
			return;
		}

		pOut.writeInt(PRESENT);
		pOut.writeInt(pReadabilityStats.totalSentences);
		// The field order here must match the read order in read exactly.
		pOut.writeDouble(pReadabilityStats.averageWordsPerSentence);
		pOut.writeDouble(pReadabilityStats.readabilityScore);
	}

	/**
	 * Reads in readability stats, handling null-able instance.
	 *
	 * @param pIn the input stream
	 * @return an instance or null
	 * @throws IOException
	 */
	public static ReadabilityStats read(final ObjectInputStream pIn) throws IOException
	{
		ReadabilityStats readabilityStats = null;

		final int flag = pIn.readInt();
		// Any flag other than ABSENT is treated as present, and three fields are then read in the
		// same order that write produced them.
		if (flag != ABSENT)
		{
			final int totalSentences = pIn.readInt();
			final double averageWordsPerSentence = pIn.readDouble();
			final double readabilityScore = pIn.readDouble();

			readabilityStats = new ReadabilityStats(totalSentences, averageWordsPerSentence, readabilityScore);
		}

		return readabilityStats;
	}
}
