/*
 * Wraps a list of SEO elements and a UI owner so that scheduler code can derive export filter
 * entries and crawl report menu items from them. getFilterEntries pairs each element's tab with
 * every filter key that tab yields for a given persisted config. The two getCrawlItems overloads
 * flatten crawl-type report menus that are built against the owner cast to ReportSink.
 */
package uk.co.mivotor.seospider.scheduler.c;

import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.menu.ReportMenuBuilder;
import seo.spider.ui.ReportSink;
import seo.spider.ui.SerpExportState;

public final class SchedulerElements
{
    private final List<uk.co.mivotor.seospider.elements.AbstractSeoElement> elements;
    private final SerpExportState uiOwner;

    public SchedulerElements(
            final List<uk.co.mivotor.seospider.elements.AbstractSeoElement> elements,
            final SerpExportState uiOwner
    )
    {
        this.elements = elements;
        this.uiOwner = uiOwner;
    }

    public final List<uk.co.mivotor.seospider.elements.AbstractSeoElement> getElements()
    {
        return this.elements;
    }

    /**
     * Builds one TabFilter per tab and key pair, keeping element order. For each element, the tab
     * from id2017611188 supplies its keys for persistableState, and pairs whose tab is PARITY are
     * dropped. An empty element list gives an empty result. For example, two elements whose tabs
     * yield 3 and 2 keys, neither PARITY, give 5 entries.
     */
    public final List<uk.co.mivotor.seospider.export.tasks.TabFilter> getFilterEntries(final SpiderConfigPersistableState persistableState)
    {
        final ArrayList result = new ArrayList();

        for(uk.co.mivotor.seospider.elements.AbstractSeoElement element : this.elements)
        {
            Iterator iterator = element.id2017611188().id1986286646(persistableState).iterator();

            while(iterator.hasNext())
            {
                final SeoElementFilterKey key = (SeoElementFilterKey)iterator.next();
                if(element.id2017611188() != SeoElementTab.PARITY)
                {
                    result.add(new uk.co.mivotor.seospider.export.tasks.TabFilter(element.id2017611188(), key));
                }
            }
        }

        return result;
    }

    /**
     * Flattens the crawl menu built by ReportMenuBuilder for the owner. Unlike the overload below,
     * this takes no persisted state.
     */
    public final List<FlattenedMenuNode> getCrawlItems()
    {
        return FlattenedMenuNode.id1986286646(ReportMenuBuilder.id1986286646((ReportSink)this.uiOwner, seo.spider.results.DiffType.CRAWL).id142006137());
    }

    public final List<FlattenedMenuNode> getCrawlItems(final SpiderConfigPersistableState persistableState)
    {
        return FlattenedMenuNode.id1986286646(seo.spider.ui.f.id247932021.id1986286646((ReportSink)this.uiOwner, persistableState, seo.spider.results.DiffType.CRAWL).id185793919());
    }
}
