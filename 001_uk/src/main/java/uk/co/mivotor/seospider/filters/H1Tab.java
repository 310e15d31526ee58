/*
 * Fits the shared heading analysis to H1 tags by supplying the page's H1 list, the configured
 * maximum length and the keys for missing, over-length and multiple headings. It adds two H1-only
 * filters through the collectKeys hooks, one for non-sequential headings, judged per page, and one
 * for headings taken from image alt text, judged per heading list. reload() puts a new H1
 * duplicate writer, bound to the duplicate list, into the inherited storage field.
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
import uk.co.mivotor.seospider.data.Heading.HeadingSource;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class H1Tab extends BaseHeadingAnalysis {

    private static String tabName = SeoElementTab.H1.getLocalizedName();

    private static SeoElementFilterKey h1All = SeoElementFilterKey.H1_ALL;
    private static SeoElementFilterKey h1Missing = SeoElementFilterKey.H1_MISSING;
    private static SeoElementFilterKey h1Duplicate = SeoElementFilterKey.H1_DUPLICATE;
    private static SeoElementFilterKey h1OverLength = SeoElementFilterKey.H1_OVER_X_CHARACTERS;
    private static SeoElementFilterKey h1Multiple = SeoElementFilterKey.H1_MULTIPLE;
    private static SeoElementFilterKey h1AltText = SeoElementFilterKey.H1_ALT_TEXT_IN_H1;
    private static SeoElementFilterKey h1NonSequential = SeoElementFilterKey.H1_NON_SEQUENTIAL;

    /**
     * Passed to the superclass as the full set of filter keys for this tab.
     */
    private static final List<SeoElementFilterKey> h1FilterKeys = Arrays.asList(
        h1All, h1Missing, h1Duplicate, h1OverLength, h1Multiple, h1AltText, h1NonSequential
    );

    public H1Tab(CrawlContext context) {
        super(
            context,
            uk.co.mivotor.seospider.tabs.H1Tab::new,
            SeoElementTab.H1,
            h1FilterKeys
        );
    }

    @Override
    public final void reload() {
        super.reload();
        // Assigned to the inherited storage field, so the base class writes through the H1
        // duplicate writer created on this reload.
        storage = crawler.getCrawlSession()
            .getStorage()
            .createWriter(DuplicateProcessorType.H1, getCurrentList(h1Duplicate), this);
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey feature) {
        return Messages.translate("tab.h1.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager api) {
        // The tab is offered to an API only when H1 extraction is on in the crawl config.
        return getCrawler().getConfigState().getCrawlConfig().getExtractH1();
    }

    @Override
    protected final List<Heading> getHeadings(AbstractLink link) {
        return link.getH1s();
    }

    @Override
    protected final int maxHeadingLength(SpiderFilterWatermarkConfig watermark) {
        // The length limit comes from the watermark config, so changing it there moves the
        // over-length threshold.
        return watermark.getH1MaxCharacters();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return h1All;
    }

    @Override
    protected final SeoElementFilterKey emptyKey() {
        return h1Missing;
    }

    @Override
    protected final SeoElementFilterKey longHeadingKey() {
        return h1OverLength;
    }

    @Override
    protected final SeoElementFilterKey multipleKey() {
        return h1Multiple;
    }

    @Override
    protected final void collectKeys(AbstractLink link, Consumer<UrlListView> addTo) {
        // A page-level hook that reads the page's heading validation rather than the headings
        // themselves.
        if (link.getHeadingValidation().isNonSequentialH1()) {
            addTo.accept(getCurrentList(h1NonSequential));
        }
    }

    @Override
    protected final void collectKeys(List<Heading> headings, Consumer<UrlListView> addTo) {
        // A page is added once if any H1 came from image alt text, and an empty list adds nothing.
        if (headings.stream().anyMatch(h -> h.getSource() == HeadingSource.IMG_ALT)) {
            addTo.accept(getCurrentList(h1AltText));
        }
    }
}
