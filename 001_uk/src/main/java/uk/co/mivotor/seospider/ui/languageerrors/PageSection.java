/*
 * Lists the parts of a crawled page that spelling and grammar errors can belong to. Each constant
 * pairs a translated label with two functions: one pulls that part's text from a link, the other
 * keeps only the errors tagged with that constant. ALL yields an empty text and every error. Page
 * body text is built on demand and held in a single shared cache entry, which clearCache empties.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.ResponseChecks;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;

public enum PageSection {

    /**
     * Gson reads and writes exactly these names for the constants.
     */
    @SerializedName("ALL")
    ALL(Messages.translate("spelling_and_grammar.page_section.all"),
        (AbstractLink link) -> "",
        PageSection::allErrors
    ),
    @SerializedName("CONTENT")
    CONTENT(Messages.translate("spelling_and_grammar.page_section.page_body"),
        PageSection::loadContent,
        PageSection::contentErrors
    ),
    @SerializedName("TITLE")
    TITLE(Messages.translate("spelling_and_grammar.page_section.page_title"),
        PageSection::extractTitle,
        PageSection::titleErrors
    ),
    @SerializedName("META_DESCRIPTION")
    META_DESCRIPTION(Messages.translate("spelling_and_grammar.page_section.meta_description"),
        PageSection::extractMetaDescription,
        PageSection::descriptionErrors
    ),
    ;

    private static final Logger LOG = LogManager.getLogger(PageSection.class);

    // Content of the last page loaded, reused while the same page is requested
    private static ErrorContext cachedContent = null;

    private final String label;
    private final Function<AbstractLink , String> textExtractor;
    private final Function<LanguageErrorCollection, List<LanguageError>> errorFilter;

    PageSection(String label, Function<AbstractLink, String> textExtractor, Function<LanguageErrorCollection, List<LanguageError>> errorsFilter) {
        this.label = label;
        this.textExtractor = textExtractor;
        this.errorFilter = errorsFilter;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * ALL returns the collection's own list. The other constants return a new unmodifiable list
     * from Stream.toList, holding only the errors whose pageSection() is that constant.
     */
    public final List<LanguageError> filterErrors(LanguageErrorCollection errors) {
        return errorFilter.apply(errors);
    }

    public final String extractText(AbstractLink pageRecord) {
        return textExtractor.apply(pageRecord);
    }

    /**
     * Drops the cached page text, so the next CONTENT extraction rebuilds it even for the same
     * page.
     */
    public static void clearCache() {
        PageSection.cachedContent = null;
    }

    @Override
    public final String toString() {
        return label;
    }

    private static List<LanguageError> allErrors(LanguageErrorCollection errors) {
        return errors.getErrors();
    }

    private static List<LanguageError> contentErrors(LanguageErrorCollection errors) {
        return errors.getErrors()
            .stream()
            .filter(error -> error.pageSection() == CONTENT)
            .toList();
    }

    private static List<LanguageError> titleErrors(LanguageErrorCollection errors) {
        return errors.getErrors()
            .stream()
            .filter(error -> error.pageSection() == TITLE)
            .toList();
    }

    private static List<LanguageError> descriptionErrors(LanguageErrorCollection errors) {
        return errors.getErrors()
            .stream()
            .filter(error -> error.pageSection() == META_DESCRIPTION)
            .toList();
    }

    /**
     * Synchronized on the class, so the shared cache entry is read and replaced under one lock.
     * The cache hits only when the requested link equals the last one loaded: loading A, A, B, A
     * builds the text three times. On a miss the link must be a PageRecord, as it is cast.
     */
    private static synchronized String loadContent(final AbstractLink pageRecord) {
        final String content;
        boolean cached = (cachedContent != null && cachedContent.page.equals(pageRecord));
        if (cached) {
            content = cachedContent.text;
        } else {
            final SpiderConfigPersistableState config = pageRecord.getOwner().getConfig();
            // When isXmlContent holds, the text comes from HtmlUtil.toText applied to getCharset,
            // with the crawler mode and the content settings for element lists, alt text and
            // hidden content. Otherwise getCharset is used unchanged.
            content = ResponseChecks.isXmlContent((PageRecord) pageRecord)
                    ? HtmlUtil.toText(pageRecord.getCharset(),
                        config.getCrawlConfig().getCrawlerMode(),
                        config.getContentConfig().getHtmlElementsLists(),
                        config.getContentConfig().getCheckAltText(),
                        config.getContentConfig().getIncludeHiddenContent())
                    : pageRecord.getCharset();
            // Null or empty results are cached too, so a repeat request for the same page returns
            // them without rebuilding.
            cachedContent = new ErrorContext(pageRecord, content);
        }
        // Empty output is only logged, together with whether the cache was used; the value is
        // still returned.
        if (content == null || content.isEmpty()) {
            LOG.warn("No content retrieved for url {}. Used cache = {}. Spider URL content = {}", pageRecord.getUrl(), cached, pageRecord.getCharset());
        }
        return content;
    }

    private static String extractTitle(final AbstractLink pageRecord) {
        return pageRecord.getTitle();
    }

    private static String extractMetaDescription(final AbstractLink pageRecord) {
        return pageRecord.getMetaDescription();
    }
}
