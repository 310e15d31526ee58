/*
 * Shows a link's JS issue count, taken from the console counts that IssueStore loads for that
 * link.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.console.ConsoleCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsIssuesColumn extends AbstractColumnData
{
    public JsIssuesColumn()
    {
        super("JS Issues", Messages.translate("table.column.js_issue"), 76);
    }

    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        Object result = null;
        final ConsoleCounts counts = IssueStore.loadCounts(url);
        // This is an identity comparison, so only the exact ConsoleCounts.EMPTY instance counts as
        // missing data, and it yields null rather than 0.
        if (counts != ConsoleCounts.EMPTY)
        {
            result = counts.getJsIssueCount();
        }
        return result;
    }
}
