/*
 * Builds a table once, at class load, from filter keys to functions that format each filter's
 * label from the crawl config. describeFilter looks labels up in this table. Keys of the custom
 * search, custom extraction, custom JavaScript and AI tabs get their tab's label function.
 * Threshold filters for titles, meta descriptions, URLs, headings, images and validation sizes
 * each get their own function, and any other key uses the default label.
 */
package seo.spider.seoelements;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Maps filter keys to the functions that build their label from the crawl
 * config. Keys without a registered function use
 * {@link SeoElementFilterLabels#getDefaultLabel}.
 *
 * <p>The per-tab {@code _ALL} keys are not registered and use the default label.
 */
public final class SeoElementFilters {

    /**
     * Assigned once in the static block and only read afterwards, through describeFilter.
     */
    private static final Map<SeoElementFilterKey, BiFunction<SeoElementFilterKey, SpiderConfigPersistableState, String>> filters;

    static {
        Map<SeoElementFilterKey, BiFunction<SeoElementFilterKey, SpiderConfigPersistableState, String>> map = new EnumMap<>(SeoElementFilterKey.class);

        // remove modifies the list returned by getKeysForTab, so that list must support removal.
        // The _ALL key is taken out so it keeps the default label.
        List<SeoElementFilterKey> customSearchWatermarked = SeoElementTab.getKeysForTab(SeoElementTab.CUSTOM_SEARCH);
        customSearchWatermarked.remove(SeoElementFilterKey.CUSTOM_FILTER_ALL);
        customSearchWatermarked.forEach(filter -> map.put(filter, SeoElementFilterLabels::getCustomSearchLabel));

        List<SeoElementFilterKey> customExtractionWatermarked = SeoElementTab.getKeysForTab(SeoElementTab.CUSTOM_EXTRACTION);
        customExtractionWatermarked.remove(SeoElementFilterKey.CUSTOM_EXTRACTION_ALL);
        customExtractionWatermarked.forEach(filter -> map.put(filter, SeoElementFilterLabels::getCustomExtractionLabel));

        List<SeoElementFilterKey> customJavascriptWatermarked = SeoElementTab.getKeysForTab(SeoElementTab.CUSTOM_JAVASCRIPT);
        // Removing the key before forEach is what stops CUSTOM_JAVASCRIPT_ALL from receiving the
        // custom JavaScript label.
        customJavascriptWatermarked.remove(SeoElementFilterKey.CUSTOM_JAVASCRIPT_ALL);
        customJavascriptWatermarked.forEach(filter -> map.put(filter, SeoElementFilterLabels::getCustomJavaScriptLabel));

        List<SeoElementFilterKey> aiWatermarked = SeoElementTab.getKeysForTab(SeoElementTab.AI);
        aiWatermarked.remove(SeoElementFilterKey.AI_FILTER_ALL);
        aiWatermarked.forEach(filter -> map.put(filter, SeoElementFilterLabels::getAiLabel));

        // Titles
        map.put(SeoElementFilterKey.TITLE_BELOW_X_PIXELS, SeoElementFilterLabels::getPageTitlePixelsBelowLabel);
        map.put(SeoElementFilterKey.TITLE_OVER_X_PIXELS, SeoElementFilterLabels::getPageTitlePixelsOverLabel);
        map.put(SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS, SeoElementFilterLabels::getPageTitleCharsBelowLabel);
        map.put(SeoElementFilterKey.TITLE_OVER_X_CHARACTERS, SeoElementFilterLabels::getPageTitleCharsOverLabel);

        // Meta descriptions
        map.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS, SeoElementFilterLabels::getMetaDescPixelsBelowLabel);
        map.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS, SeoElementFilterLabels::getMetaDescPixelsOverLabel);
        map.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS, SeoElementFilterLabels::getMetaDescCharsBelowLabel);
        map.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS, SeoElementFilterLabels::getMetaDescCharsOverLabel);

        // URLs
        map.put(SeoElementFilterKey.URL_OVER_X_CHARACTERS, SeoElementFilterLabels::getUrlCharsOverLabel);

        // On page
        map.put(SeoElementFilterKey.H1_OVER_X_CHARACTERS, SeoElementFilterLabels::getH1CharsOverLabel);
        map.put(SeoElementFilterKey.H2_OVER_X_CHARACTERS, SeoElementFilterLabels::getH2CharsOverLabel);
        map.put(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS, SeoElementFilterLabels::getImageAltCharsOverLabel);
        map.put(SeoElementFilterKey.IMAGES_OVER_X_KB, SeoElementFilterLabels::getImageKbOverLabel);

        // Validation
        map.put(SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB, SeoElementFilterLabels::getDocumentMbOverLabel);
        map.put(SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB, SeoElementFilterLabels::getResourceMbOverLabel);

        // put overwrites earlier entries. A threshold key that also appeared in a tab's key list
        // would therefore end up with its threshold function.
        filters = map;
    }

    /**
     * Returns the label for a filter against the crawl config.
     * Keys without a registered function fall back to
     * {@link SeoElementFilterLabels#getDefaultLabel}.
     *
     * @param filter the filter key
     * @param config the crawl config
     * @return the label
     */
    public static String describeFilter(SeoElementFilterKey filter, SpiderConfigPersistableState config) {
        // Either the registered function or the default is applied to the same key and config. For
        // example, TITLE_OVER_X_PIXELS uses getPageTitlePixelsOverLabel, while CUSTOM_FILTER_ALL
        // uses getDefaultLabel.
        return filters.getOrDefault(filter, SeoElementFilterLabels::getDefaultLabel).apply(filter, config);
    }

}
