/*
 * Integer column that reads a row's count from SimilarUrlsStorage. It treats -1 as "no value" and
 * displays values with a percent sign.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.similarity.SimilarUrlsStorage;

/**
 * Implements 'Closest Similarity Match'
 */
public final class ClosestSimilarityMatchColumn extends AbstractColumnData
{

	private static String titleKey = Messages.translate("table.column.closest_similarity_match");

	public ClosestSimilarityMatchColumn()
	{
		super("Closest Similarity Match", titleKey, 150);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		Integer closest = null;

		int i = SimilarUrlsStorage.readCount(row);
		// A -1 from storage becomes null, so rows without a match show an empty cell instead of
		// "-1".
		if (i != -1)
		{
			closest = i;
		}

		return closest;
	}

	@Override
	public String format(Object value)
	{
		// A -1 is shown as an empty string, and any other value gets "%" appended; for example, 87
		// becomes "87%".
		int i = (int) value;
		return i == -1 ? "" : i + "%";
	}

}
