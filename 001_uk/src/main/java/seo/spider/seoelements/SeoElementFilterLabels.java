/*
 * Builds filter display labels from the persisted spider config, every method taking the same
 * filter key and config state pair. The custom search, extraction, JavaScript and AI methods use
 * the user-set name of the entry at the key's index when one exists, fall back to the key's
 * localized name otherwise, and cut the result to 80 characters. The remaining methods ignore the
 * key and pass one threshold from the filter watermark config into a translated message, so those
 * labels follow the configured limits.
 */
package seo.spider.seoelements;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Provides filter labels for elements that require config access.
 */
final class SeoElementFilterLabels
{
    /**
     * State is unused; the parameter only keeps the signature the same as the other label methods.
     */
    static String getDefaultLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        return key.getLocalizedName();
    }

    static String getCustomSearchLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderCustomSearchConfig customSearchConfig = state.getCustomSearchConfig();
        String defaultLabel = key.getLocalizedName();
        String filterLabel = defaultLabel;

        // An index at or past the configured count, such as index 3 with 2 searches, keeps the
        // localized default and never reaches getSearch.
        if (key.getIndex() < customSearchConfig.getSearchCount())
        {
            CustomSearchInfo info = customSearchConfig.getSearch(key.getIndex());
            filterLabel = info.getName();
        }

        // Truncation applies to the default label as well as a user-set name.
        return truncate(filterLabel);
    }

    static String getCustomExtractionLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderCustomExtractionConfig customExtractionConfig = state.getCustomExtractionConfig();
        String defaultLabel = key.getLocalizedName();
        String filterLabel = defaultLabel;

        // Same bound check as for custom search, but against the extraction filter count.
        if (key.getIndex() < customExtractionConfig.getFilterCount())
        {
            CustomExtractionInfo info = customExtractionConfig.getFilter(key.getIndex());
            filterLabel = info.getName();
        }

        return truncate(filterLabel);
    }

    static String getCustomJavaScriptLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderCustomJavaScriptConfig customJavaScriptConfig = state.getCustomJavaScriptConfig();
        String defaultLabel = key.getLocalizedName();
        String filterLabel = defaultLabel;

        // Bounded by the snippet count; the snippet's label comes from getLabel rather than
        // getName.
        if (key.getIndex() < customJavaScriptConfig.getSnippetCount())
        {
            CustomJavaScriptInfo info = customJavaScriptConfig.getSnippet(key.getIndex());
            filterLabel = info.getLabel();
        }

        return truncate(filterLabel);
    }

    static String getAiLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        // Takes the first registered provider whose isFilterKey accepts the key id; orElseThrow
        // raises NoSuchElementException when no provider does.
        AiProvider provider = AiProviders.getProviders().stream().filter(p -> p.isFilterKey(key.getId())).findFirst().orElseThrow();
        String defaultLabel = key.getLocalizedName();
        String filterLabel = defaultLabel;

        // There is no count check here; the provider decides, and a null info leaves the localized
        // default in place.
        AiInfo info = provider.getInfoAt(key.getIndex(), state);
        if (info != null)
        {
            filterLabel = info.getLabel();
        }

        return truncate(filterLabel);
    }

    private static String truncate(String label)
    {
        // A 100-character name keeps its first 80 characters plus "...", giving 83; a name of
        // exactly 80 characters passes unchanged.
        return label.length() > 80 ? label.substring(0, 80) + "..." : label;
    }

    /**
     * The key and the custom entries play no part here; the minimum title width in pixels is
     * passed as the message argument, so the label changes when the config changes.
     */
    static String getPageTitlePixelsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.page_titles.filter.below_x_pixels", config.getTitleMinPixels());
    }

    static String getPageTitlePixelsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.page_titles.filter.over_x_pixels", config.getTitleMaxPixels());
    }

    /**
     * Below labels read the minimum thresholds and over labels read the maximums, each with its
     * own message key.
     */
    static String getPageTitleCharsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.page_titles.filter.below_x_characters", config.getTitleMinCharacters());
    }

    static String getPageTitleCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.page_titles.filter.over_x_characters", config.getTitleMaxCharacters());
    }

    /**
     * Meta description labels follow the same pattern, using the description limits instead of the
     * title ones.
     */
    static String getMetaDescPixelsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.meta_description.filter.below_x_pixels", config.getDescriptionMinPixels());
    }

    static String getMetaDescPixelsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.meta_description.filter.over_x_pixels", config.getDescriptionMaxPixels());
    }

    static String getMetaDescCharsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.meta_description.filter.below_x_characters", config.getDescriptionMinCharacters());
    }

    static String getMetaDescCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.meta_description.filter.over_x_characters", config.getDescriptionMaxCharacters());
    }

    /**
     * URL, H1, H2 and image alt text labels only have an over variant, each tied to its own
     * maximum character count.
     */
    static String getUrlCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.url.filter.over_x_characters", config.getUriMaxCharacters());
    }

    static String getH1CharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.h1.filter.over_x_characters", config.getH1MaxCharacters());
    }

    static String getH2CharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.h2.filter.over_x_characters", config.getH2MaxCharacters());
    }

    static String getImageAltCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.images.filter.alt_text_over_x_characters", config.getImageAltTextMaxCharacters());
    }

    /**
     * The image limit is passed as the kilobyte value stored in the config, without any
     * conversion.
     */
    static String getImageKbOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.images.filter.over_x_kb", config.getImageMaxSizeKiloBytes());
    }

    /**
     * Documents and resources have separate megabyte limits in the config, each with its own
     * message key.
     */
    static String getDocumentMbOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.validation.document_over_x_mb", config.getValidDocumentMaxSizeMb());
    }

    static String getResourceMbOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState state)
    {
        SpiderFilterWatermarkConfig config = state.getFilterWatermarkConfig();
        return Messages.translate("tab.validation.resource_over_x_mb", config.getValidResourceMaxSizeMb());
    }
}
