package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.ContentTab;
import org.codelibs.minhash.MinHash;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.similarity.ConfigFileInfo;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class DuplicateContentAnalysis extends uk.co.mivotor.seospider.I.id185793919 {

    private final SpiderConfigPersistableState config;
    private final PendingDirectives results;

    /**
     * Constructs the duplicate content analysis task.
     */
    DuplicateContentAnalysis(final ContentTab seo, final CrawlContext results) {
        super(results.id406866189(), 
                FilterKeyType.POST_CRAWL_ANALYSIS, 
                seo.id185793919(ContentTab.id1986286646_3),
                uk.co.mivotor.seospider.g.id::new);
        config = results.id142006137();
        this.results = results.getCrawlSession().id499292051();
    }

    @Override
    public String id() {
        // Always throws; this task exposes no id.
        throw new IllegalStateException();
    }

    @Override
    public String id142006137() {
        return "Duplicate Content";
    }

    /**
     * Computes the similarity score between two min hash byte arrays.
     *
     * @param minHash1 minhash 1
     * @param minHash2 minhash 2
     * @return the similarity score, 100 if either array is empty
     */
    public static int similarity(final byte[] minHash1, final byte[] minHash2) {
        int similarity = 100;
        if (minHash1.length != 0 && minHash2.length != 0) {
            // Maps MinHash similarity 0.5..1 linearly onto 0..100 and clamps anything below 0.5 to
            // 0. For example 0.8 gives 200 × 0.3 = 60.
            similarity = Math.round(200 * (Math.min(Math.max(0.5f, MinHash.compare(minHash1, minHash2)), 1) - 0.5f));
        }
        return similarity;
    }

    private void addEntry(final String target, 
            final ConfigFileInfo entry) {
        results.id1986286646(target, entry);
    }

    /**
     * Stores the near duplicates found for the page at index {@code i}, in both directions.
     *
     * @param i the page index
     * @param data the near duplicates found for the page
     */
    @Override
    protected void id1986286646(final int i, final Object data) {
        final var duplicates = (uk.co.mivotor.seospider.g.id) data;
        final AbstractLink page = id1986286646(i);
        // Each match is recorded under the other page pointing back to this page, then under this
        // page for each match, so both sides list each other.
        if (ResponseChecks.isXmlContent((PageRecord) page)) {
            duplicates.id1986286646().forEach(entry ->
                    addEntry(entry.id1986286646(),
                            new ConfigFileInfo(
                                page.id945878610(), 
                                entry.id142006137(), 
                                page.getOwner().id1434253325().id185793919(page))));
            for (final ConfigFileInfo entry : duplicates.id1986286646()) {
                addEntry(page.id945878610(), 
                        entry);
            }
        }
    }

    /**
     * Compares the page at index {@code i} with every later page and collects those whose
     * similarity reaches the configured threshold.
     *
     * @param i the page index
     * @param data the collected near duplicates of the page
     */
    @Override
    protected void id142006137(final int i, final Object data) {
        final var duplicates = (uk.co.mivotor.seospider.g.id) data;
        final AbstractLink page = id1986286646(i);
        if (ResponseChecks.isXmlContent((PageRecord) page) && 
                uk.co.mivotor.seospider.g.id1986286646.id1986286646(page)) {
            // Only later indices are compared, so each pair is scored once; the storing step adds
            // the reverse direction.
            for (var j = i + 1; j < id1986286646_3; j++) {
                final AbstractLink other = id1986286646(j);
                if (!uk.co.mivotor.seospider.g.id1986286646.id1986286646(page, other)
                        && !(config.getCrawlConfig().id860702184()
                        && page.getContentType().equals(other.getContentType()))
                        && uk.co.mivotor.seospider.g.id1986286646.id1986286646(other)) {
                    final uk.co.mivotor.seospider.storage.id995128248 storage =
                            page.getOwner().id247932021();
                    final var minHash1 = storage.id1986286646(page.id945878610()
                            ).id1986286646();
                    final var minHash2 = storage.id1986286646(other.id945878610()
                            ).id1986286646();
                    // Skips pairs where either hash is empty, since similarity would report 100
                    // for them.
                    if (minHash1.length > 0 && minHash2.length > 0) {
                        final var minSimilarity = config
                                .id1432038781().id1986286646();
                        final var score = similarity(minHash1, minHash2);
                        if (score >= minSimilarity) {
                            duplicates.id1986286646(
                                    new ConfigFileInfo(
                                        other.id945878610(), 
                                        score, 
                                        other.getOwner().id1434253325().id185793919(other)));
                        }
                    }
                }
            }
        }
    }

}
