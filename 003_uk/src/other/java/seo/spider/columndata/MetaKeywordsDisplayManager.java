/*
 * Reveals pairs of meta keyword and keyword length columns for indexes from 2 upward, driven
 * either by a link's keyword count or by a count stored with saved results. writeExtraColumns
 * writes the number of MetaKeywordsColumn instances in the map as one int, and readExtraColumns
 * reads that int back and reveals the same range, so the two must stay in step with the stream
 * order.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class MetaKeywordsDisplayManager extends AbstractPersistentColumn
{
	public MetaKeywordsDisplayManager(
		CrawlContext currentStateProvider, String labelStub, String labelBasename)
	{
		super(
			currentStateProvider, "MetaKeywordsDisplayManager", labelStub, labelBasename);
	}


	@Override
	public final void addColumns(
		AbstractLink g, Map<String, AbstractColumnData> allColumns,
		List<AbstractColumnData> visibleColumns)
	{
		// Reveals indexed column pairs up to the number of meta keywords on g; counts of 0 or 1
		// reveal nothing extra.
		addColumnsUpTo(
			allColumns, visibleColumns, g.getMetaKeywords().size());
	}


	@Override
	public final void readExtraColumns(
		ObjectInputStream input, Map<String, AbstractColumnData> allColumns,
		List<AbstractColumnData> visibleColumns, DiffType storageType) throws IOException
	{
		int count = input.readInt();
		addColumnsUpTo(allColumns, visibleColumns, count);
	}


	@Override
	public final void writeExtraColumns(
		ObjectOutputStream output, Map<String, AbstractColumnData> allColumns) throws IOException
	{
		// This counts registered keyword columns, visible or not, so a reload reveals every
		// registered index from 2 up.
		int numKeywordColumns = ColumnCounter.countInstances(allColumns, MetaKeywordsColumn.class);
		output.writeInt(numKeywordColumns);
	}


	private static void addColumnsUpTo(
		Map<String, AbstractColumnData> allColumns, List<AbstractColumnData> visibleColumns, int maxIndex)
	{
		// The loop starts at 2, so index 1's pair is never touched here; a max of 4 reveals
		// indexes 2, 3 and 4, up to six columns.
		for (int index = 2; index < maxIndex + 1; index++)
		{
			for (String columnName : Arrays.asList(
				MetaKeywordsColumn.keywordsLabel(index),
				MetaKeywordsLengthColumn.lengthLabel(index)))
			{
				// Each label in range must be registered in allColumns; columns already visible
				// are skipped so they are not added to visibleColumns twice.
				AbstractColumnData column = allColumns.get(columnName);
				if (!column.isVisible())
				{
					column.setVisible(true);
					visibleColumns.add(column);
				}
			}
		}
	}
}
