/*
 * Flags a current and previous crawl item as a content change when their stored page text differs
 * by a distance at or below a threshold taken from the previous crawl's settings. compare first
 * requires the one-argument id1986286646 check to pass for both items' owner configs, then
 * compares content hashes. When the hashes differ, readBytes loads each item's stored document
 * from its owner's DbStorage and turns it into a ByteArray, and id860702184.id1986286646 turns the
 * two arrays into a distance. A qualifying distance is written back to storage against the current
 * item, and PARITY_CONTENT_CHANGE is added to both filter sets. isEnabled turns the strategy on
 * when any one of four settings of the previous crawl is set.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id662404217;
import seo.spider.seoelements.id860702184;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.db.id1363816251;

/**
 * Content Change Parity.
 *
 * @see id284993349
 */
public final class ContentChangeParity implements ParityStrategy {

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // METHODS
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_CONTENT_CHANGE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.content_change.tooltip");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final uk.co.mivotor.seospider.requirement.TabRequirement getTabConfig() {
        // Unlike the parity strategies in this package that use EXTRACT, this one asks for
        // TabAction.STORE, naming one translated configuration label as the required setting.
        return new uk.co.mivotor.seospider.requirement.TabRequirement(uk.co.mivotor.seospider.requirement.TabAction.STORE,
                List.of(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.extraction.html")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final seo.spider.displaystrategy.DisplayStrategy id1986286646(final seo.spider.results.CrawlContext results,
                                                                                      final SeoElementFilterKey seoElementFilterKey) {
        // Each call builds a new display object bound to the given results and filter key; nothing
        // is cached between calls.
        return new seo.spider.c.id896187477(results, seoElementFilterKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void compare(final uk.co.mivotor.seospider.data.AbstractLink currentCrawlItem, final uk.co.mivotor.seospider.data.AbstractLink previousCrawlItem, final Set<SeoElementFilterKey> diffRebuildFilters, final Set<SeoElementFilterKey> crawlDiffFilters, final SpiderConfigPersistableState previousCrawl) {
        // Each item is checked against its own owner's config, so both crawls must pass; if either
        // fails, compare returns without reading storage or touching either filter set.
        final var hasDataForBoth = id1986286646(currentCrawlItem.getOwner().getConfig()) && id1986286646(previousCrawlItem.getOwner().getConfig());

        // The distance computation is skipped when the two content hashes are already equal. That
        // saves two storage reads per unchanged item.
        if (hasDataForBoth && !currentCrawlItem.getContentHash().equals(previousCrawlItem.getContentHash())) {
            // Both reads receive previousCrawl, so the current item's text is also processed under
            // a setting taken from the previous crawl, while the crawler mode still comes from
            // each record's own owner.
            final var currentChecksumData = readBytes(currentCrawlItem, previousCrawl);
            final var previousChecksumData = readBytes(previousCrawlItem, previousCrawl);

            // The distance is computed only from the two filled byte arrays; the hashes play no
            // further part once they are known to differ.
            final var differenceDistance = id860702184.id1986286646(currentChecksumData.getByteArray(), previousChecksumData.getByteArray());

            // The test is inclusive: with a threshold of 10, a distance of 10 or 4 is stored and
            // flagged, while a distance of 12 leaves storage and both sets unchanged.
            if (differenceDistance <= previousCrawl.id1879221382().id406866189().id1986286646()) {
                ((uk.co.mivotor.seospider.storage.db.DbStorage) currentCrawlItem.getOwner().id945878610()).id1575318163().id406866189().id1986286646(currentCrawlItem.id945878610(), differenceDistance);

                // Because both collections are Sets, comparing several item pairs that all qualify
                // still leaves a single PARITY_CONTENT_CHANGE entry in each.
                crawlDiffFilters.add(SeoElementFilterKey.PARITY_CONTENT_CHANGE);
                diffRebuildFilters.add(SeoElementFilterKey.PARITY_CONTENT_CHANGE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState previousCrawl) {
        // The four flags are read independently and combined with OR below, so one true flag is
        // enough to enable; only all four false disables the strategy.
        final var enableExtractAllHtml = previousCrawl.getCrawlConfig().id1847847967();

        final var enableStoreHtml = previousCrawl.getCrawlConfig().id558649308();

        final var enableNearDuplicateDetection = previousCrawl.getLanguageToolConfig().id185793919();

        final var enableMd5 = previousCrawl.id1432038781().id142006137();

        return (enableExtractAllHtml || enableStoreHtml || enableNearDuplicateDetection || enableMd5);
    }

    /**
     * Loads the record's stored document through its owner's DbStorage, keyed by the record's
     * id945878610 value, and returns a new ByteArray filled by id662404217.id1986286646 from one
     * of the document's two strings.
     */
    private static ByteArray readBytes(final uk.co.mivotor.seospider.data.AbstractLink record, final SpiderConfigPersistableState previousCrawl) {
        final id1363816251 htmlDocument = ((uk.co.mivotor.seospider.storage.db.DbStorage) record.getOwner().id945878610())
                .id1575318163().id406866189()
                .id1986286646(record.id945878610());

        // If id142006137 of the document is blank, meaning empty or only whitespace, id1986286646
        // is used instead; any other value of id142006137 takes priority.
        final var stringBytes = htmlDocument.id142006137().isBlank() ? htmlDocument.id1986286646() : htmlDocument.id142006137();

        // A new buffer is made per call, so the current and previous items never share byte data
        // when compare passes both arrays to the distance function.
        final var checksumData = new ByteArray();
        // The ByteArray is filled in place as an output argument, together with the record's own
        // crawler mode, a value from the previous crawl's settings and a fixed true flag.
        id662404217.id1986286646(
                record,
                stringBytes,
                checksumData,
                record.getOwner().getConfig().getCrawlConfig().getCrawlerMode(),
                previousCrawl.id1879221382().id406866189().id142006137(),
                true
        );
        return checksumData;
    }


}
