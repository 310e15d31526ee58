/*
 * Shows a link's total language error count from LanguageErrorStore. The count is read only when
 * the language tool config is enabled and is null otherwise.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TotalLanguageErrorsColumn extends AbstractColumnData
{
    public TotalLanguageErrorsColumn()
    {
        super("Total Language Errors", Messages.translate("table.column.total_language_errors"), 140);
    }

    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        Integer totalErrors = null;
        if (url.getOwner().getConfig().getLanguageToolConfig().isEnabled())
        {
            // The results are loaded from the store on each call of this method, and the total is
            // taken from them.
            totalErrors = LanguageErrorStore.loadResults(url).getTotalErrors();
        }
        return totalErrors;
    }
}
