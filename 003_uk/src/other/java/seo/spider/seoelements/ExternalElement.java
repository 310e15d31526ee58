/*
 * Defines the tab that lists external URLs: it accepts only records whose isInternal is false, and
 * it applies only when the crawl config checks external links. The constructor hands its parent
 * the fixed KEYS list, an empty API set and one factory that builds an ExternalURLDisplayStrategy
 * for any key. Each key getter returns one of the external filter constants, and ALL serves as the
 * default key. The constants are static, so every instance shares the same keys.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.displaystrategy.ExternalURLDisplayStrategy;
import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;

public final class ExternalElement extends AbstractPageSpeedFilter {

    /**
     * The lambda captures results, so each strategy it builds reads the same crawl context as this
     * tab.
     */
    public ExternalElement(CrawlContext results) {
        // One display strategy covers every external key and every display.
        super(results, (key, display) -> new ExternalURLDisplayStrategy(results, key), SeoElementTab.EXTERNAL, KEYS, Collections.emptySet());
    }

    @Override
    public final boolean acceptsRecord(AbstractLink dataObject) {
        // Any record that is not internal is accepted.
        return !dataObject.isInternal();
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        // Every key, ALL included, gets the same translated description, because the key argument
        // is never read.
        return Messages.translate("tab.external.description");
    }

    @Override
    public final boolean isApplicable(ApiManager apiManager) {
        // The tab applies only when checking external links is enabled in the crawl config. The
        // ApiManager is not consulted.
        return getResults().getConfigState().getExcludeManager().isCheckExternalLinks();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        // ALL is also the first entry of KEYS, so the default filter is part of the list handed to
        // the parent.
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
    public final SeoElementFilterKey getUnusedCssKey() {
        return CSS;
    }

    @Override
    public final SeoElementFilterKey getUnusedJavascriptKey() {
        return IMAGES;
    }

    @Override
    public final SeoElementFilterKey getBootupTimeKey() {
        return MEDIA;
    }

    @Override
    public final SeoElementFilterKey getLegacyJavascriptKey() {
        return FONTS;
    }

    @Override
    public final SeoElementFilterKey getFontDisplayKey() {
        return XML;
    }

    @Override
    public final SeoElementFilterKey getImageDeliveryKey() {
        return PDF;
    }

    @Override
    public final SeoElementFilterKey getDomSizeKey() {
        return PLUGINS;
    }

    @Override
    public final SeoElementFilterKey getLayoutShiftKey() {
        return OTHER;
    }

    @Override
    public final SeoElementFilterKey getMainThreadKey() {
        return UNKNOWN;
    }

    private static final String TAB_TITLE = SeoElementTab.EXTERNAL.getLocalizedName();

    /**
     * This key is public, unlike the others, so code outside this class can name the tab's default
     * filter.
     */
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

    /**
     * The KEYS initializer below reads these constants, so they must stay declared above it,
     * because a forward reference by simple name would not compile.
     */
    private static final SeoElementFilterKey UNKNOWN = SeoElementFilterKey.EXTERNAL_UNKNOWN;

    /**
     * ALL comes first and matches getDefaultKey. Each key returned by the type getters must appear
     * in this list, or getElements leaves it out.
     */
    private static final List<SeoElementFilterKey> KEYS = Arrays.asList(
            ALL, HTML, JAVASCRIPT, CSS, IMAGES, MEDIA, FONTS, XML, PDF, PLUGINS, OTHER, UNKNOWN
    );

}
