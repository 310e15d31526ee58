/*
 * Base for results tabs that keep their own copy of link rows and the crawl diff type those rows
 * came with. Subclasses build, filter and clear their display through three hooks. setData copies
 * the rows, stores the type, calls rebuildRows and then marks the tab as not loaded. clearItems
 * and setShowing mark it as loaded again, and isLoaded reports that flag. The title and the help
 * text both come from the same message key.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.functions.VoidCallback;

public abstract class AbstractResultsTab implements DetailsTab2
{
    private final String messageKey;
    public final CrawlSessionResults results;
    protected final ResultsState host;
    private List<AbstractLink> rows = new ArrayList<>();
    public CrawlDiffType elementType = CrawlDiffType.DEFAULT;
    private boolean upToDate = true;

    protected AbstractResultsTab(final String messageKey,
        final CrawlSessionResults results, final ResultsState host)
    {
        this.messageKey = messageKey;
        this.results = results;
        this.host = host;
    }

    @Override
    public final String getTitle()
    {
        return Messages.translate(messageKey);
    }

    @Override
    public final String getHelpText()
    {
        return Messages.translateRaw(messageKey);
    }

    @Override
    public final void setData(final List<AbstractLink> items, final CrawlDiffType type)
    {
        // The list is copied, so later changes to the caller's list do not reach the rows this tab
        // holds.
        rows = new ArrayList<>(items);
        elementType = type;
        rebuildRows();
        upToDate = false;
    }

    @Override
    public final void clearItems()
    {
        rows.clear();
        clearRows();
        upToDate = true;
    }

    @Override
    public final void setHandler(final VoidCallback callback)
    {
        // Rows are emptied before applyFilterRows runs, so getRows returns an empty list inside
        // that hook.
        rows.clear();
        applyFilterRows(callback);
    }

    @Override
    public void setSelectionListener(final MessageSink sink)
    {
        // no-op
    }

    protected abstract void rebuildRows();
    protected abstract void applyFilterRows(VoidCallback callback);
    protected abstract void clearRows();

    @Override
    public final void setShowing(final boolean stale)
    {
        upToDate = true;
    }

    @Override
    public final boolean isLoaded()
    {
        return upToDate;
    }

    protected final List<AbstractLink> getRows()
    {
        // Returns a copy, so subclasses cannot change the stored rows through it.
        return new ArrayList<>(rows);
    }

    protected final int getRowCount()
    {
        return rows.size();
    }
}
