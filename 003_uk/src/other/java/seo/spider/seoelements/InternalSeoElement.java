/*
 * Defines the Internal tab, which places every followed record into twelve content-type filters on
 * top of the page speed filter support in its superclass. The constructor supplies the superclass
 * with a factory that builds an InternalTypeDisplayStrategy per key and element. It also passes
 * the tab, the ordered key list and every API from API.getAll(). The superclass asks for page
 * speed keys through the getters at the end, and each answer is one of this tab's content-type
 * keys.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;

import seo.spider.display.InternalTypeDisplayStrategy;
import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;

/**
 * Internal SEO Element. All internal content encountered during crawl
 *
 */
public final class InternalSeoElement extends AbstractPageSpeedFilter {

    /**
     * Localised tab name given to every display strategy built by the constructor's factory.
     */
    private static String internalKey = SeoElementTab.INTERNAL.getLocalizedName();

    public final static SeoElementFilterKey all = SeoElementFilterKey.INTERNAL_ALL;
    public final static SeoElementFilterKey html = SeoElementFilterKey.INTERNAL_HTML;
    private static SeoElementFilterKey javascript = SeoElementFilterKey.INTERNAL_JAVASCRIPT;
    private static SeoElementFilterKey css = SeoElementFilterKey.INTERNAL_CSS;
    private static SeoElementFilterKey images = SeoElementFilterKey.INTERNAL_IMAGES;
    private static SeoElementFilterKey media = SeoElementFilterKey.INTERNAL_MEDIA;
    private static SeoElementFilterKey fonts = SeoElementFilterKey.INTERNAL_FONTS;
    private static SeoElementFilterKey xml = SeoElementFilterKey.INTERNAL_XML;
    public final static SeoElementFilterKey pdf = SeoElementFilterKey.INTERNAL_PDF;
    private static SeoElementFilterKey plugins = SeoElementFilterKey.INTERNAL_PLUGINS;
    private static SeoElementFilterKey other = SeoElementFilterKey.INTERNAL_OTHER;
    private static SeoElementFilterKey unknown = SeoElementFilterKey.INTERNAL_UNKNOWN;

    /**
     * Filter order for the tab; all comes first and is also what getDefaultKey returns.
     */
    private final static List<SeoElementFilterKey> internalFilterKeys = Arrays.asList(
                    all,
                    html,
                    javascript,
                    css,
                    images,
                    media,
                    fonts,
                    xml,
                    pdf,
                    plugins,
                    other,
                    unknown);

    public InternalSeoElement(CrawlContext results) {
        // The factory receives a key and an element and passes both to the strategy, together with
        // internalKey.
        super(results, (key, element) -> new InternalTypeDisplayStrategy(results, key, element, internalKey), SeoElementTab.INTERNAL, internalFilterKeys, API.getAll());
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
        return all;
    }

    /**
     * just accept all follow records
     *
     */
    @Override
    public boolean acceptsRecord(AbstractLink record) {
        // There is no status or content check, so a followed record is accepted whatever its
        // response status.
        return record.isFollow();
    }

    /**
     * just an internal tab
     *
     */
    @Override
    public String describeKey(SeoElementFilterKey key) {
        // The key is ignored, so every filter shows the same description.
        return Messages.translate("tab.internal.description");
    }

    /**
     * internal content is always applicable.
     * 
     */
    @Override
    public boolean isApplicable(ApiManager apiManager) {
        // The ApiManager is not consulted, so the tab is shown whatever the configuration.
        return true;
    }

    @Override
    public SeoElementFilterKey getAvoidEnormousPayloadsKey() {
        // Each getter from here to the end returns a different content-type key, eleven in all;
        // all is the only key in the list that none of them returns.
        return html;
    }

    @Override
    public SeoElementFilterKey getUnminifiedCssKey() {
        return javascript;
    }

    @Override
    public SeoElementFilterKey getUnusedCssKey() {
        return css;
    }

    @Override
    public SeoElementFilterKey getUnusedJavascriptKey() {
        return images;
    }

    @Override
    public SeoElementFilterKey getBootupTimeKey() {
        return media;
    }

    @Override
    public SeoElementFilterKey getLegacyJavascriptKey() {
        return fonts;
    }

    @Override
    public SeoElementFilterKey getFontDisplayKey() {
        return xml;
    }

    @Override
    public SeoElementFilterKey getImageDeliveryKey() {
        return pdf;
    }

    @Override
    public SeoElementFilterKey getDomSizeKey() {
        return plugins;
    }

    @Override
    public SeoElementFilterKey getLayoutShiftKey() {
        return other;
    }

    @Override
    public SeoElementFilterKey getMainThreadKey() {
        return unknown;
    }

}
