/*
 * Marks a URL as dirty for unique external outlinks when a value read through each element's
 * target differs between the two crawls. Both crawls must have had the same crawl-config flag on.
 * That flag is also the one the external-outlinks strategy checks, so the two filters are offered
 * under the same setting.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import java.util.List;
import java.util.Set;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.requirement.TabRequirement;
import uk.co.mivotor.seospider.requirement.TabAction;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class UniqueExternalOutlinksParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.unique_external_outlinks.tooltip");
    }

    @Override
    public TabRequirement filterSpec()
    {
        return new TabRequirement(TabAction.EXTRACT, List.of(uk.co.mivotor.seospider.i18n.Messages.translate("tab.parity.filter.unique_external_outlinks")));
    }

    @Override
    public DisplayStrategy createElement(CrawlContext results, SeoElementFilterKey key)
    {
        return new id1042291041(results, key);
    }

    @Override
    public void compareElements(AbstractLink current, AbstractLink previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // The flag is read from each crawl's own crawl config. Both must be true for the pair to
        // be compared.
        boolean crawlDiffExternalOutlinks = current.getOwner().getConfig().getCrawlConfig().id2017611188() &&
                previous.getOwner().getConfig().getCrawlConfig().id2017611188();
        // The || short-circuits, so the target values are read only when both flags hold. They are
        // compared with ==: for example, 5 versus 5 returns early and 5 versus 7 marks the key.
        if (!crawlDiffExternalOutlinks || current.getTarget().id406866189() == previous.getTarget().id406866189()) return;

        // Both sets are updated together, so the previous and current sides stay in step.
        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // This is the same flag compareElements requires on each crawl, read here from the config
        // argument.
        var cfg = config.getCrawlConfig();
        return cfg.id2017611188();
    }
}
