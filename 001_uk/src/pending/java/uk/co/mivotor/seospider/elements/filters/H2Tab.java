package uk.co.mivotor.seospider.elements.filters;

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
     * Order of this list is the order the filters are registered with the base class, starting
     * with the all-pages filter.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(allKey,
        missingKey,
        duplicateKey,
        overLengthKey,
        multipleKey,
        nonSequentialKey);

    public H2Tab(CrawlContext crawlContext) {
        super(crawlContext,
            uk.co.mivotor.seospider.ui.tabs.H2Tab::new,
            SeoElementTab.H2,
            allKeys);
    }

    @Override
    public final void reload() {
        super.reload();
        // Storage is rebuilt after the base reload so duplicate H2 text is recorded against the
        // duplicate filter for the current crawl session.
        storage = context.getCrawlSession().getStorage().createWriter(DuplicateProcessorType.H2, elementFor(duplicateKey), this);
    }

    @Override
    public final String getDescription(SeoElementFilterKey key) {
        return Messages.translate("tab.h2.description");
    }

    @Override
    public final boolean isEnabled(ApiManager apiManager) {
        // The tab is only enabled when the search configuration rule is enabled, not whenever a
        // crawl is running.
        return getCrawler().getConfigState().getSearchConfig().isRuleEnabled();
    }

    @Override
    protected final List<Heading> getHeadings(AbstractLink page) {
        return page.getHeadings();
    }

    @Override
    protected final int getThreshold(SpiderFilterWatermarkConfig filterConfig) {
        return filterConfig.getH2MaxCharacters();
    }

    @Override
    public final SeoElementFilterKey getAllKey() {
        return allKey;
    }

    @Override
    protected final SeoElementFilterKey getMissingKey() {
        return missingKey;
    }

    @Override
    protected final SeoElementFilterKey getOverLengthKey() {
        return overLengthKey;
    }

    @Override
    protected final SeoElementFilterKey getMultipleKey() {
        return multipleKey;
    }

    @Override
    protected final void collectIssues(AbstractLink page, Consumer<UrlListView> collector) {
        // Any heading data flags the page as non-sequential here. Per-heading checks are left
        // empty, so this is the only extra issue H2 adds.
        if(page.getHeadingData().isNotEmpty()) {
            collector.accept(elementFor(nonSequentialKey));
        }
    }

    @Override
    protected final void collectHeadingIssues(List<Heading> headings, Consumer<UrlListView> collector) {
    }
}
