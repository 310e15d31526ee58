/*
 * Maps each SEO element filter key to a function that builds its description from the key and the
 * current spider config. Keys of the custom search, custom extraction, custom JavaScript and AI
 * tabs share one formatter per tab, and a set of threshold keys such as title pixel and character
 * limits get their own formatters. Any key without an entry, including each tab's _ALL key, falls
 * back to DescriptionFormatters::defaultDescription.
 */
package seo.spider.seoelements;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Accessor for SEO element filter descriptions.
 */

public final class SeoElementDescriptions {
    /**
     * Built once in the static initializer and only read afterwards, through getDescription.
     */
    private static final Map<SeoElementFilterKey,BiFunction<SeoElementFilterKey,SpiderConfigPersistableState,String>> descriptions;

    static {
        // EnumMap keeps the entries ordered by the enum and stores at most one formatter per key;
        // a later put for the same key replaces the earlier one.
        final Map<SeoElementFilterKey,BiFunction<SeoElementFilterKey,SpiderConfigPersistableState,String>> map=new EnumMap<>(SeoElementFilterKey.class);

        final List<SeoElementFilterKey> allCustomSearch=SeoElementTab.keysFor(SeoElementTab.CUSTOM_SEARCH);
        // The remove calls need SeoElementTab.keysFor to return a modifiable list, or they throw
        // UnsupportedOperationException. Removing the _ALL key sends it to the default description
        // instead of the tab formatter.
        allCustomSearch.remove(SeoElementFilterKey.CUSTOM_FILTER_ALL);
        // The explicit Consumer cast only fixes the lambda's target type; each remaining key of
        // the tab is mapped to the same formatter.
        allCustomSearch.forEach((Consumer<SeoElementFilterKey>) key->map.put(key,DescriptionFormatters::customSearch));

        final List<SeoElementFilterKey> allCustomExtraction=SeoElementTab.keysFor(SeoElementTab.CUSTOM_EXTRACTION);
        allCustomExtraction.remove(SeoElementFilterKey.CUSTOM_EXTRACTION_ALL);
        allCustomExtraction.forEach((Consumer<SeoElementFilterKey>) key->map.put(key,DescriptionFormatters::customExtraction));

        final List<SeoElementFilterKey> allCustomJavaScript=SeoElementTab.keysFor(SeoElementTab.CUSTOM_JAVASCRIPT);
        allCustomJavaScript.remove(SeoElementFilterKey.CUSTOM_JAVASCRIPT_ALL);
        allCustomJavaScript.forEach((Consumer<SeoElementFilterKey>) key->map.put(key,DescriptionFormatters::customJavaScript));

        final List<SeoElementFilterKey> allAi=SeoElementTab.keysFor(SeoElementTab.AI);
        allAi.remove(SeoElementFilterKey.AI_FILTER_ALL);
        allAi.forEach((Consumer<SeoElementFilterKey>) key->map.put(key,DescriptionFormatters::ai));

        // Each threshold key gets its own formatter, which receives the config so it can build its
        // text from the configured limit.
        map.put(SeoElementFilterKey.TITLE_BELOW_X_PIXELS,DescriptionFormatters::titleBelowPixels);
        map.put(SeoElementFilterKey.TITLE_OVER_X_PIXELS,DescriptionFormatters::titleOverPixels);
        map.put(SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS,DescriptionFormatters::titleBelowCharacters);
        map.put(SeoElementFilterKey.TITLE_OVER_X_CHARACTERS,DescriptionFormatters::titleOverCharacters);
        map.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS,DescriptionFormatters::metaDescriptionBelowPixels);
        map.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS,DescriptionFormatters::metaDescriptionOverPixels);
        map.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS,DescriptionFormatters::metaDescriptionBelowCharacters);
        map.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS,DescriptionFormatters::metaDescriptionOverCharacters);
        map.put(SeoElementFilterKey.URL_OVER_X_CHARACTERS,DescriptionFormatters::urlOverCharacters);
        map.put(SeoElementFilterKey.H1_OVER_X_CHARACTERS,DescriptionFormatters::h1OverCharacters);
        map.put(SeoElementFilterKey.H2_OVER_X_CHARACTERS,DescriptionFormatters::h2OverCharacters);
        map.put(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS,DescriptionFormatters::imageAltOverCharacters);
        map.put(SeoElementFilterKey.IMAGES_OVER_X_KB,DescriptionFormatters::imagesOverKb);
        map.put(SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB,DescriptionFormatters::documentOverMb);
        map.put(SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB,DescriptionFormatters::resourceOverMb);

        descriptions=map;
    }

    /**
     * Returns the description for a filter key, falling back to the default description.
     */
    public static String getDescription(SeoElementFilterKey key,SpiderConfigPersistableState config) {
        // The formatter runs on every call, so the text follows the config passed in; for example
        // a key of the custom search tab other than CUSTOM_FILTER_ALL goes to customSearch, and an
        // unmapped key goes to defaultDescription.
        return descriptions.getOrDefault(key,DescriptionFormatters::defaultDescription).apply(key,config);
    }
}
