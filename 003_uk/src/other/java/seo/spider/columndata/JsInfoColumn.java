/*
 * Integer column showing the info-level console count that IssueStore loads for a link.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.console.ConsoleCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * javascript information
 */
public final class JsInfoColumn extends AbstractColumnData
{
	public JsInfoColumn()
	{
		super("JS Info", Messages.translate("table.column.js_info"), 76);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		ConsoleCounts counts;
		Integer infoCount = null;

		// This is an identity check against the shared ConsoleCounts.EMPTY instance; when the
		// store returns it, the cell stays null rather than showing 0.
		if ((counts = IssueStore.loadCounts(g)) != ConsoleCounts.EMPTY)
		{
			infoCount = counts.getInfoCount();
		}

		return infoCount;
	}
}
