/*
 * Marks a URL as dirty for word count when the count differs between the two crawls. The
 * comparison runs only when both crawls had the relevant config flag on. The counts are compared
 * with ==. isApplicable offers the filter when the given config has that flag set.
 */
package uk.co.mivotor.seospider.k;

import java.util.List;
import java.util.Set;

import seo.spider.c.id142006137;
import seo.spider.c.id1226632114;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.H.id185793919;
import uk.co.mivotor.seospider.H.id1986286646;
import uk.co.mivotor.seospider.data.id995128248;

public final class WordCountParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_WORD_COUNT;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_strategy.wordcount.tooltip");
    }

    @Override
    public id185793919 filterSpec()
    {
        // The EXTRACT action with one translated label for the word-count column of the parity
        // tab.
        return new id185793919(id1986286646.EXTRACT, List.of(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.parity.filter.word_count")));
    }

    @Override
    public id142006137 createElement(id1575318163 results, SeoElementFilterKey key)
    {
        return new id1226632114(results, key);
    }

    @Override
    public void compareElements(id995128248 current, id995128248 previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // Each crawl's own config must have the flag on. If either one has it off, the counts are
        // never read and no key is added.
        boolean crawlDiffWordCount = current.id1986286646().id1432038781().id142006137().id1524435892() &&
                previous.id1986286646().id1432038781().id142006137().id1524435892();
        // The || short-circuits, so the counts are read only when both flags hold. With ==, 350
        // versus 350 returns early and 350 versus 412 marks the key.
        if (!crawlDiffWordCount || current.id346525037() == previous.id346525037()) return;

        // The key goes into both sets, so the change is recorded on the previous and current sides
        // alike.
        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_WORD_COUNT);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_WORD_COUNT);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // Only this one flag in the config argument decides applicability, and it is the same flag
        // compareElements checks per crawl.
        var cfg = config.id142006137();
        return cfg.id1524435892();
    }
}
