/*
 * Marks a URL as dirty for page titles when the title value differs between the two crawls. The
 * comparison runs only when both crawls extracted page titles. The values are compared with
 * equals, so matching content counts as unchanged even when the objects differ. isApplicable
 * offers the filter only when the given config extracts page titles.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import java.util.List;
import java.util.Set;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.c.id1552810295;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.requirement.TabRequirement;
import uk.co.mivotor.seospider.requirement.TabAction;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class PageTitlesParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_PAGE_TITLES;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.page_title.tooltip");
    }

    @Override
    public TabRequirement filterSpec()
    {
        return new TabRequirement(TabAction.EXTRACT, List.of(uk.co.mivotor.seospider.i18n.Messages.translate("tab.parity.filter.page_titles")));
    }

    @Override
    public DisplayStrategy createElement(CrawlContext results, SeoElementFilterKey key)
    {
        return new id1552810295(results, key);
    }

    @Override
    public void compareElements(AbstractLink current, AbstractLink previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // Both crawls' own crawl configs must have page-title extraction on. Otherwise the two
        // titles are not compared and nothing is marked.
        boolean crawlDiffPageTitles = current.getOwner().getConfig().getCrawlConfig().getExtractPageTitles() &&
                previous.getOwner().getConfig().getCrawlConfig().getExtractPageTitles();
        // The || short-circuits, so the titles are read only when both crawls extracted them.
        // Because equals is used, two equal titles held in separate objects return early.
        if (!crawlDiffPageTitles || current.id1828583771().equals(previous.id1828583771())) return;

        // The key is added to both sets together, so the change shows on the previous and current
        // sides.
        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_PAGE_TITLES);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_PAGE_TITLES);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // Only the page-title extraction setting decides whether the filter is offered.
        var cfg = config.getCrawlConfig();
        return cfg.getExtractPageTitles();
    }
}
