/*
 * Heading display manager over H2Column that adds columns through the inherited logic, passing the
 * link's nofollow count. For each index c, the supplied function names two columns, one from
 * H2Column.h2Label and one from H1Column.label.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class LinkTypeDisplayManager extends HeadingDisplayManager<H2Column>
{
	public LinkTypeDisplayManager(
		CrawlContext currentStateProvider, String columnName, String basename)
	{
		super(
			currentStateProvider, columnName, basename, H2Column.class,
			c -> Arrays.asList(H2Column.h2Label(c), H1Column.label(c)));
	}


	@Override
	public final void addColumns(
		AbstractLink g, Map<String, AbstractColumnData> columnMap,
		List<AbstractColumnData> columns)
	{
		super.addColumns(columnMap, columns, g.getNofollowCount());
	}
}
