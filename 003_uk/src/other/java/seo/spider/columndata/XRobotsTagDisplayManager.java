/*
 * Reveals numbered XRobotsTagColumn instances from 2 upward, up to either a link's title count or
 * a count read from saved results. writeExtraColumns stores the number of XRobotsTagColumn
 * instances in the map as one int, and readExtraColumns consumes exactly that int, so the two must
 * match in stream order.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class XRobotsTagDisplayManager extends AbstractPersistentColumn
{
	public XRobotsTagDisplayManager(
		CrawlContext currentStateProvider, String labelStub, String labelBasename)
	{
		super(
			currentStateProvider, "XRobotsTagDisplayManager", labelStub, labelBasename);
	}


	@Override
	public final void addColumns(
		AbstractLink g, Map<String, AbstractColumnData> allColumns,
		List<AbstractColumnData> visibleColumns)
	{
		addColumnsUpTo(
			allColumns, visibleColumns, g.getTitles().size());
	}


	@Override
	public final void readExtraColumns(
		ObjectInputStream input, Map<String, AbstractColumnData> allColumns,
		List<AbstractColumnData> visibleColumns, DiffType storageType) throws IOException
	{
		addColumnsUpTo(
			allColumns, visibleColumns, input.readInt());
	}


	@Override
	public final void writeExtraColumns(
		ObjectOutputStream output, Map<String, AbstractColumnData> allColumns) throws IOException
	{
		int numColumns = ColumnCounter.countInstances(allColumns, XRobotsTagColumn.class);
		output.writeInt(numColumns);
	}


	private static void addColumnsUpTo(
		Map<String, AbstractColumnData> allColumns, List<AbstractColumnData> visibleColumns, int columnCount)
	{
		// A count of 3 reveals columns 2 and 3; a count of 0 or 1 reveals none, and column 1 is
		// never changed here.
		for (int count = 2; count < columnCount + 1; count++)
		{
			AbstractColumnData column = allColumns.get(XRobotsTagColumn.getColumnName(count));

			// Each name in range must be registered in allColumns; already visible columns are not
			// added again.
			if (!column.isVisible())
			{
				column.setVisible(true);
				visibleColumns.add(column);
			}
		}
	}
}
