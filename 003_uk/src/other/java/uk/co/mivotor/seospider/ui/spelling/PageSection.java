/*
 * Lists the page sections a spelling or grammar check can be limited to; each constant pairs a
 * display name with a text extractor and a filter over a LanguageErrorCollection. ALL keeps every
 * error and extracts an empty string, while each other constant keeps only the errors tagged with
 * itself. CONTENT extracts page content through a single-entry cache shared by all constants, and
 * TITLE and META_DESCRIPTION both read the page description.
 */
package uk.co.mivotor.seospider.ui.spelling;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.ContentTypeChecks;
import seo.spider.util.ContentExtractor;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.languagetool.LanguageError;

public enum PageSection {
    /**
     * Gson reads and writes these exact strings for the constants, independent of the translated
     * display names.
     */
    @SerializedName("ALL")
    ALL(Messages.get("spelling_and_grammar.page_section.all"), data -> "", PageSection::allErrors),
    @SerializedName("CONTENT")
    CONTENT(Messages.get("spelling_and_grammar.page_section.page_body"), PageSection::fetchContent, PageSection::contentErrors),
    @SerializedName("TITLE")
    TITLE(Messages.get("spelling_and_grammar.page_section.page_title"), PageSection::getBodyText, PageSection::titleErrors),
    @SerializedName("META_DESCRIPTION")
    META_DESCRIPTION(Messages.get("spelling_and_grammar.page_section.meta_description"), PageSection::getBodyText, PageSection::metaDescriptionErrors);

    private static final Logger LOG = LogManager.getLogger(PageSection.class);

    // Content of the most recently extracted page
    private static PageText cache = null;

    private final String displayName;
    /**
     * Turns a page into the text checked for this section.
     */
    private final Function<AbstractCacheableData, String> textExtractor;
    /**
     * Picks this section's errors out of a page's full collection.
     */
    private final Function<LanguageErrorCollection, List<LanguageError>> errorsFilter;

    PageSection(final String displayName, final Function<AbstractCacheableData, String> textExtractor,
                final Function<LanguageErrorCollection, List<LanguageError>> errorsFilter) {
        this.displayName = displayName;
        this.textExtractor = textExtractor;
        this.errorsFilter = errorsFilter;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<LanguageError> filterErrors(final LanguageErrorCollection errorCollection) {
        return this.errorsFilter.apply(errorCollection);
    }

    public String extractText(final AbstractCacheableData data) {
        return this.textExtractor.apply(data);
    }

    /**
     * Drops the cached page text, so the next CONTENT extraction recomputes it.
     */
    public static void clearCache() {
        cache = null;
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    private static List<LanguageError> allErrors(final LanguageErrorCollection errorCollection) {
        // Returns the collection's own list rather than a filtered copy.
        return errorCollection.getErrors();
    }

    private static List<LanguageError> contentErrors(final LanguageErrorCollection errorCollection) {
        // Stream.toList gives an unmodifiable list; an error tagged ALL matches none of the three
        // section filters and appears only under ALL.
        return errorCollection.getErrors().stream()
                .filter(i -> i.getPageSection() == CONTENT).toList();
    }

    private static List<LanguageError> titleErrors(final LanguageErrorCollection errorCollection) {
        return errorCollection.getErrors().stream()
                .filter(i -> i.getPageSection() == TITLE).toList();
    }

    private static List<LanguageError> metaDescriptionErrors(final LanguageErrorCollection errorCollection) {
        return errorCollection.getErrors().stream()
                .filter(i -> i.getPageSection() == META_DESCRIPTION).toList();
    }

    /**
     * Synchronized on the enum class, so the cache check and the cache write in fetchNewContent
     * happen under one lock. For example, asking twice for the same page extracts once and serves
     * the second request from the cache, while a different page replaces the cached entry.
     */
    private static synchronized String fetchContent(final AbstractCacheableData page) {
        boolean cached = cache != null && cache.page.equals(page);

        String content = cached ? cache.text : fetchNewContent(page);

        // Warns on null or empty content, including content that came from the cache.
        if (content == null || content.isEmpty()) {
            LOG.warn("No content retrieved for url {}. Used cache = {}. Spider URL content = {}",
                    page.getUrl(), cached, page.getContent());
        }

        return content;
    }

    private static String fetchNewContent(final AbstractCacheableData page) {
        final SpiderConfigPersistableState config = page.getContext().getDuplicateConfig();

        // The page must be a LinkRecord or this cast throws ClassCastException; text content goes
        // through ContentExtractor with the crawl extraction rules and the content selectors and
        // mode, and any other content is returned unchanged.
        String content = ContentTypeChecks.isTextContent((LinkRecord) page) ?
                ContentExtractor.extract(page.getContent(), config.getCrawlConfig().getExtractionRules(),
                        config.getContentConfig().getSelectors(), config.getContentConfig().getMode()) :
                page.getContent();

        // Overwritten on every fresh fetch, so the cache holds the last page extracted until
        // clearCache runs.
        cache = new PageText(page, content);

        return content;
    }

    /**
     * Used as the text extractor of both TITLE and META_DESCRIPTION.
     */
    private static String getBodyText(AbstractCacheableData page) {
        return page.getDescription();
    }

    private static String getTitleText(AbstractCacheableData page) {
        return page.getSourceUrl();
    }
}
