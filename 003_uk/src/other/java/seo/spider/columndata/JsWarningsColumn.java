/*
 * Integer column showing the warning-level console count that IssueStore loads for a link.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.console.ConsoleCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * javascript warnings
 */
public final class JsWarningsColumn extends AbstractColumnData
{
	public JsWarningsColumn()
	{
		super("JS Warnings", Messages.translate("table.column.js_warning"), 76);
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
		Integer warningCount = null;

		// This is an identity check against the shared ConsoleCounts.EMPTY instance; when the
		// store returns it, the cell stays null rather than showing 0 warnings.
		if ((counts = IssueStore.loadCounts(g)) != ConsoleCounts.EMPTY)
		{
			warningCount = counts.getWarningCount();
		}

		return warningCount;
	}
}
