/*
 * Builds display labels for filter keys from the current persisted configuration. Every method
 * takes a key and the configuration state and returns a String, even where a parameter goes
 * unused. The custom search, extraction, JavaScript and AI labels replace the key's own label with
 * the configured item at the key's index when one exists, then cap the text at 80 characters. The
 * threshold labels format a localised message with the matching watermark value, so they follow
 * the configured limits.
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
import uk.co.mivotor.seospider.messages.Messages;

final class SeoElementFilterLabels{
    /**
     * Returns the key's label unchanged and without truncation.
     */
    static String defaultText(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        return key.getLabel();
    }
    static String customSearchText(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderCustomSearchConfig customSearchConfig= stateWrapper.getCustomSearchConfig();
        String text=key.getLabel();
        // Falls back to the key's own label when the index is past the configured count; for
        // example, key index 3 with two searches keeps the label.
        if ( key.getIndex() < customSearchConfig.size() ) {
            final CustomSearchInfo info=customSearchConfig.get(key.getIndex());
            text=info.getName();
        }
        return truncate(text);
    }
    static String customExtractionText(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderCustomExtractionConfig customExtraction=stateWrapper.getCustomExtractionConfig();
        String text=key.getLabel();
        // Uses the extraction's configured name when the key's index is within range.
        if ( key.getIndex() < customExtraction.size() ) {
            final CustomExtractionInfo info=customExtraction.get(key.getIndex());
            text=info.getName();
        }
        return truncate(text);
    }
    static String customJavaScriptText(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderCustomJavaScriptConfig customJavaScript=stateWrapper.getCustomJavaScriptConfig();
        String text=key.getLabel();
        if ( key.getIndex() < customJavaScript.size() ) {
            final CustomJavaScriptInfo info=customJavaScript.get(key.getIndex());
            // Uses the snippet's JavaScript source itself rather than a name, so long scripts
            // appear cut to 80 characters.
            text=info.getJavaScript();
        }
        return truncate(text);
    }
    static String aiText(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        // Picks the first provider that accepts the key's provider type; orElseThrow raises
        // NoSuchElementException if none does.
        AiProvider provider=AiProviders.getAll()
                .stream()
                .filter(p->p.accept(key.getProviderType()))
                .findFirst()
                .orElseThrow();
        String text=key.getLabel();
        final AiInfo info=provider.newInfo(key.getIndex(),stateWrapper);
        // newInfo may return null, in which case the key's own label is kept.
        if (info != null){
            text= info.getSummary();
        }
        return truncate(text);
    }
    static String pageTitlePixelsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        // Pixel and character limits are read from the watermark config on each call, so a changed
        // limit shows up in the next label.
        return Messages.format("tab.page_titles.filter.below_x_pixels",waterMarks.getTitleMinPixels());
    }
    static String pageTitlePixelsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.page_titles.filter.over_x_pixels",waterMarks.getTitleMaxPixels());
    }
    static String pageTitleCharsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.page_titles.filter.below_x_characters",waterMarks.getTitleMinCharacters());
    }
    static String pageTitleCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        // The over and below variants differ only in message key and in whether the maximum or
        // minimum watermark is used.
        return Messages.format("tab.page_titles.filter.over_x_characters",waterMarks.getTitleMaxCharacters());
    }
    static String metaDescPixelsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.meta_description.filter.below_x_pixels",waterMarks.getDescriptionMinPixels());
    }
    static String metaDescPixelsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.meta_description.filter.over_x_pixels",waterMarks.getDescriptionMaxPixels());
    }

    static String metaDescCharsBelowLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.meta_description.filter.below_x_characters",waterMarks.getDescriptionMinCharacters());
    }
    static String metaDescCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.meta_description.filter.over_x_characters",waterMarks.getDescriptionMaxCharacters());
    }
    static String urlCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        // URL, H1, H2 and image alt text have only an "over" label, built from their maximum
        // character limits.
        return Messages.format("tab.url.filter.over_x_characters",waterMarks.getUriMaxCharacters());
    }
    static String h1CharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.h1.filter.over_x_characters",waterMarks.getH1MaxCharacters());
    }
    static String h2CharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.h2.filter.over_x_characters",waterMarks.getH2MaxCharacters());
    }
    static String imageAltTextCharsOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.images.filter.alt_text_over_x_characters",waterMarks.getImageAltTextMaxCharacters());
    }
    static String imageKbOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        // Image size is expressed in kilobytes, while the document and resource labels below use
        // megabytes.
        return Messages.format("tab.images.filter.over_x_kb",waterMarks.getImageMaxSizeKiloBytes());
    }
    static String documentMbOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.validation.document_over_x_mb",waterMarks.getValidDocumentMaxSizeMb());
    }
    static String resourceMbOverLabel(SeoElementFilterKey key, SpiderConfigPersistableState stateWrapper){
        SpiderFilterWatermarkConfig waterMarks=stateWrapper.getFilterWaterMarksConfig();
        return Messages.format("tab.validation.resource_over_x_mb",waterMarks.getValidResourceMaxSizeMb());
    }

    /**
     * Example: a 100-character string returns its first 80 characters plus "...", 83 in all, while
     * an 80-character string is returned unchanged.
     */
    private static String truncate(String text){
        if ( text.length() > 80){
            return text.substring(0,80) + "...";
        }
        else {
            return text;
        }
    }
}
