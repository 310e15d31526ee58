/*
 * Reads stored near duplicate values for a link from the row that the owner's url store hreflang
 * table keeps under the link's url. Each getter returns a default when there is no row, either a
 * new empty SimilarUrls or -1. getVersion reads the closest match percentage column and getCount
 * reads the number of near duplicates.
 */
package uk.co.mivotor.seospider.similarity;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;

public final class StoredValues
{
	/**
	 * Reads the stored near duplicates of the link.
	 *
	 * @param link Get the stored near duplicates url.
	 *
	 * @return The similar url details.
	 */
	public static SimilarUrls getSimilarUrls(AbstractLink link)
	{
		SimilarUrls similarUrls = new SimilarUrls();
		final ApiMetrics metrics = lookupEntry(link);
		if (metrics != null) {
			// The column must hold a ByteArray; an empty one decodes to an empty SimilarUrls.
			ByteArray similarUrlsObj = (ByteArray) metrics.get(NearDuplicateColumns.nearDuplicateInstances.getName());
			similarUrls = SimilarUrls.fromByteArray(similarUrlsObj);
		}
		return similarUrls;
	}

	public static int getVersion(AbstractLink link)
	{
		// -1 marks that no row exists for the link.
		int version = -1;
		final ApiMetrics metrics = lookupEntry(link);
		if (metrics != null) {
			// The cast unboxes the stored value, so this column must hold an Integer.
			version = (int) metrics.get(NearDuplicateColumns.closestMatchPercentage.getName());
		}
		return version;
	}

	public static int getCount(AbstractLink link)
	{
		int version = -1;
		final ApiMetrics metrics = lookupEntry(link);
		if (metrics != null) {
			// Like getVersion, this needs an Integer in the column and returns -1 when there is no
			// row.
			version = (int) metrics.get(NearDuplicateColumns.numberOfNearDuplicates.getName());
		}
		return version;
	}

	private static ApiMetrics lookupEntry(final AbstractLink link) {
		return link.getOwner().getUrlStore().getHreflangTable().get(link.getUrl());
	}
}
