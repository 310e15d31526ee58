/*
 * Turns filter keys into display labels, each static method taking a key and the persisted config
 * state. Simple keys keep their own text; custom search, extraction, JavaScript and AI keys look
 * up a configured display name by the key's index, fall back to the key text, and are cut to 80
 * characters; watermark keys combine a message key with a threshold read from the watermark
 * config.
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

/**
 * Label computation for filter-based SeoElementFilterKeys.
 * Labels for simple filters are identity — the key IS the display text.
 * Labels for custom search, extraction, JavaScript and AI filters are resolved from config state.
 * Labels for watermark filters are built from the configured thresholds.
 */
final class SeoElementFilterLabels {

    // ---- Identity: label == text ----

    static String label(SeoElementFilterKey key, SpiderConfigPersistableState state) {
        // The state is not read here, and the text is returned as is, so it is never cut to 80
        // characters.
        return key.getText();
    }

    // ---- Custom Search, Extraction, JavaScript and AI ----

    static String customSearchLabel(SeoElementFilterKey key, SpiderConfigPersistableState state) {
        SpiderCustomSearchConfig config = state.getCustomSearchConfig();
        String name = key.getText();
        // The index is checked against the configured count before lookup; for index 3 with a
        // config of size 2 the key's own text is kept.
        if (key.getIndex() < config.size()) {
            CustomSearchInfo info = config.get(key.getIndex());
            name = info.getDisplayName();
        }
        // Both the configured name and the fallback text pass through the 80-character cut.
        return truncate(name);
    }

    static String customExtractionLabel(SeoElementFilterKey key, SpiderConfigPersistableState state) {
        SpiderCustomExtractionConfig config = state.getCustomExtractionConfig();
        String name = key.getText();
        // Same bounds check and fallback as for custom search, against the extraction config.
        if (key.getIndex() < config.size()) {
            CustomExtractionInfo info = config.get(key.getIndex());
            name = info.getDisplayName();
        }
        return truncate(name);
    }

    static String customJavaScriptLabel(SeoElementFilterKey key, SpiderConfigPersistableState state) {
        SpiderCustomJavaScriptConfig config = state.getCustomJavaScriptConfig();
        String name = key.getText();
        // Same bounds check and fallback, against the JavaScript config.
        if (key.getIndex() < config.size()) {
            CustomJavaScriptInfo info = config.get(key.getIndex());
            name = info.getDisplayName();
        }
        return truncate(name);
    }

    static String aiLabel(SeoElementFilterKey key, SpiderConfigPersistableState state) {
        // Picks the first entry whose test accepts the key's AI type; orElseThrow raises
        // NoSuchElementException when none does, so an unmatched type fails instead of falling
        // back to the key text.
        uk.co.mivotor.seospider.api.ai.id1491090013 entityType =
                uk.co.mivotor.seospider.api.ai.id896187477.id().stream()
                        .filter(element -> element.id1986286646(key.getAiType()))
                        .findFirst()
                        .orElseThrow();

        String name = key.getText();
        // The lookup by index is handed to the matched entry along with the state, and a null
        // result keeps the key's text.
        AiInfo info = entityType.id1986286646(key.getIndex(), state);
        if (info != null) {
            name = info.getDisplayName();
        }
        return truncate(name);
    }

    // ---- Page Titles: Pixel Width watermarks ----

    static String pageTitleBelowPixelsLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        // The message key and the configured pixel threshold are passed together, so the label
        // follows the current setting; the key argument is not read by any watermark method.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.page_titles.filter.below_x_pixels", cfg.getPageTitleBelowPixels());
    }

    static String pageTitleOverPixelsLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.page_titles.filter.over_x_pixels", cfg.getPageTitleOverPixels());
    }

    // ---- Page Titles: Character Length watermarks ----

    static String pageTitleBelowCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        // Same pattern, with the title's character threshold.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.page_titles.filter.below_x_characters", cfg.getPageTitleBelowCharacters());
    }

    static String pageTitleOverCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.page_titles.filter.over_x_characters", cfg.getPageTitleOverCharacters());
    }

    // ---- Meta Description: Pixel Width watermarks ----

    static String metaDescBelowPixelsLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        // Meta description thresholds come from the same watermark config object as the title
        // ones.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.meta_description.filter.below_x_pixels", cfg.getMetaDescriptionBelowPixels());
    }

    static String metaDescOverPixelsLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.meta_description.filter.over_x_pixels", cfg.getMetaDescriptionOverPixels());
    }

    // ---- Meta Description: Character Length watermarks ----

    static String metaDescBelowCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.meta_description.filter.below_x_characters", cfg.getMetaDescriptionBelowCharacters());
    }

    static String metaDescOverCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.meta_description.filter.over_x_characters", cfg.getMetaDescriptionOverCharacters());
    }

    // ---- URL: Character Length watermarks ----

    static String urlOverCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        // The URL filter has only an over-threshold label.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.url.filter.over_x_characters", cfg.getUrlOverCharacters());
    }

    // ---- H1: Character Length watermarks ----

    static String h1OverCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.h1.filter.over_x_characters", cfg.getH1OverCharacters());
    }

    // ---- H2: Character Length watermarks ----

    static String h2OverCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.h2.filter.over_x_characters", cfg.getH2OverCharacters());
    }

    // ---- Images: Alt Text watermarks ----

    static String imageAltTextOverCharactersLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        // Alt text uses a character threshold, distinct from the image size threshold below.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.images.filter.alt_text_over_x_characters", cfg.getImageAltTextOverCharacters());
    }

    // ---- Images: File Size watermarks ----

    static String imageOverKbLabel(SeoElementFilterKey k, SpiderConfigPersistableState s) {
        SpiderFilterWatermarkConfig cfg = s.getFilterWatermarkConfig();
        // The threshold is passed as configured, with no unit conversion here.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "tab.images.filter.over_x_kb", cfg.getImageOverKb());
    }

    // ---- Internal ----

    private static String truncate(String name) {
        // Only names longer than 80 characters are cut; a name of exactly 80 is returned
        // unchanged.
        if (name.length() > 80) {
            // The ellipsis is added after the cut, so a 100-character name becomes 80 characters
            // plus "...", 83 in all.
            return name.substring(0, 80) + "...";
        }
        return name;
    }
}
