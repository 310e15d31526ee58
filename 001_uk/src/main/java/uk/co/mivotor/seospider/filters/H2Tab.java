/*
 * Configures the shared heading analysis for H2 headings. The constructor hands the base class a
 * row constructor, the H2 tab id and the full filter key list. The overrides supply the
 * H2-specific pieces: the page's H2 list, the configured length limit, and which keys stand for
 * the all, missing, over-length and multiple filters. reload rebuilds the duplicate writer once
 * the base reload has finished, and the page-level collectKeys adds the non-sequential filter.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Filter tab for H2 headings.
 */
public final class H2Tab extends BaseHeadingAnalysis {

    private static String tabName = SeoElementTab.H2.getLocalizedName();
    private static SeoElementFilterKey allKey = SeoElementFilterKey.H2_ALL;
    private static SeoElementFilterKey missingKey = SeoElementFilterKey.H2_MISSING;
    private static SeoElementFilterKey duplicateKey = SeoElementFilterKey.H2_DUPLICATE;
    private static SeoElementFilterKey overLengthKey = SeoElementFilterKey.H2_OVER_X_CHARACTERS;
    private static SeoElementFilterKey multipleKey = SeoElementFilterKey.H2_MULTIPLE;
    private static SeoElementFilterKey nonSequentialKey = SeoElementFilterKey.H2_NON_SEQUENTIAL;

    /**
     * Passed to the base class as every filter this tab has. duplicateKey and nonSequentialKey are
     * returned by none of the key hooks below; they are used only by reload and by the page-level
     * collectKeys.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(allKey,
        missingKey,
        duplicateKey,
        overLengthKey,
        multipleKey,
        nonSequentialKey);

    public H2Tab(CrawlContext crawlContext) {
        super(crawlContext,
            uk.co.mivotor.seospider.tabs.H2Tab::new,
            SeoElementTab.H2,
            allKeys);
    }

    @Override
    public final void reload() {
        super.reload();
        // The writer is created after super.reload() so that it binds to the list
        // getCurrentList(duplicateKey) returns once the base reload has run. Each reload replaces
        // the storage field with a new writer.
        storage = crawler.getCrawlSession().getStorage().createWriter(DuplicateProcessorType.H2, getCurrentList(duplicateKey), this);
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey key) {
        // Every key gets the same translated description, and the key argument is not used.
        return Messages.translate("tab.h2.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        // The tab is only enabled when H2 extraction is on, not whenever a crawl is running.
        return getCrawler().getConfigState().getCrawlConfig().getExtractH2();
    }

    @Override
    protected final List<Heading> getHeadings(AbstractLink page) {
        return page.getH2s();
    }

    @Override
    protected final int maxHeadingLength(SpiderFilterWatermarkConfig filterConfig) {
        // Read from the config passed in on each call, so nothing is cached here.
        return filterConfig.getH2MaxCharacters();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }

    @Override
    protected final SeoElementFilterKey emptyKey() {
        return missingKey;
    }

    @Override
    protected final SeoElementFilterKey longHeadingKey() {
        return overLengthKey;
    }

    @Override
    protected final SeoElementFilterKey multipleKey() {
        return multipleKey;
    }

    @Override
    protected final void collectKeys(AbstractLink page, Consumer<UrlListView> collector) {
        // The page's heading validation flags non-sequential H2s. Per-heading checks are left
        // empty, so this is the only extra issue H2 adds.
        if(page.getHeadingValidation().isNonSequentialH2()) {
            collector.accept(getCurrentList(nonSequentialKey));
        }
    }

    @Override
    protected final void collectKeys(List<Heading> headings, Consumer<UrlListView> collector) {
    }
}
