package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.displaystrategy.ExternalURLDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class ExternalElement extends AbstractSeoElement2 {

    public ExternalElement(CrawlStateProvider results) {
        // One display strategy covers every external key and every display.
        super(results, (key, display) -> new ExternalURLDisplayStrategy(results, key), SeoElementTab.EXTERNAL, KEYS, Collections.emptySet());
    }

    @Override
    public final boolean acceptsRecord(AbstractCacheableData dataObject) {
        // Any record that is not internal is accepted.
        return !dataObject.isInternal();
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        return Messages.get("tab.external.description");
    }

    @Override
    public final boolean isApplicable(ApiManager apiManager) {
        // The tab applies only when checking external links is enabled in the crawl config. The
        // ApiManager is not consulted.
        return getResults().getConfig().getCrawlConfig().isCheckExternalLinks();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return ALL;
    }

    @Override
    public final SeoElementFilterKey getHtmlKey() {
        return HTML;
    }

    @Override
    public final SeoElementFilterKey getJavascriptKey() {
        return JAVASCRIPT;
    }

    @Override
    public final SeoElementFilterKey getCssKey() {
        return CSS;
    }

    @Override
    public final SeoElementFilterKey getImagesKey() {
        return IMAGES;
    }

    @Override
    public final SeoElementFilterKey getMediaKey() {
        return MEDIA;
    }

    @Override
    public final SeoElementFilterKey getFontsKey() {
        return FONTS;
    }

    @Override
    public final SeoElementFilterKey getXmlKey() {
        return XML;
    }

    @Override
    public final SeoElementFilterKey getPdfKey() {
        return PDF;
    }

    @Override
    public final SeoElementFilterKey getPluginsKey() {
        return PLUGINS;
    }

    @Override
    public final SeoElementFilterKey getOtherKey() {
        return OTHER;
    }

    @Override
    public final SeoElementFilterKey getUnknownKey() {
        return UNKNOWN;
    }

    private static final String TAB_TITLE = SeoElementTab.EXTERNAL.getTitle();

    public static final SeoElementFilterKey ALL = SeoElementFilterKey.EXTERNAL_ALL;

    private static final SeoElementFilterKey HTML = SeoElementFilterKey.EXTERNAL_HTML;

    private static final SeoElementFilterKey JAVASCRIPT = SeoElementFilterKey.EXTERNAL_JAVASCRIPT;

    private static final SeoElementFilterKey CSS = SeoElementFilterKey.EXTERNAL_CSS;

    private static final SeoElementFilterKey IMAGES = SeoElementFilterKey.EXTERNAL_IMAGES;

    private static final SeoElementFilterKey MEDIA = SeoElementFilterKey.EXTERNAL_MEDIA;

    private static final SeoElementFilterKey FONTS = SeoElementFilterKey.EXTERNAL_FONTS;

    private static final SeoElementFilterKey XML = SeoElementFilterKey.EXTERNAL_XML;

    private static final SeoElementFilterKey PDF = SeoElementFilterKey.EXTERNAL_PDF;

    private static final SeoElementFilterKey PLUGINS = SeoElementFilterKey.EXTERNAL_PLUGINS;

    private static final SeoElementFilterKey OTHER = SeoElementFilterKey.EXTERNAL_OTHER;

    private static final SeoElementFilterKey UNKNOWN = SeoElementFilterKey.EXTERNAL_UNKNOWN;

    /**
     * ALL comes first and matches getDefaultKey. Each key returned by the type getters must appear
     * in this list, or getElements leaves it out.
     */
    private static final List<SeoElementFilterKey> KEYS = Arrays.asList(
            ALL, HTML, JAVASCRIPT, CSS, IMAGES, MEDIA, FONTS, XML, PDF, PLUGINS, OTHER, UNKNOWN
    );

}
