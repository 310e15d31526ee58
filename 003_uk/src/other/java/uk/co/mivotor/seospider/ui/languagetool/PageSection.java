/*
 * Gives each spell-and-grammar page section a translated display name, a way to pull that
 * section's text from a SpiderUrl, and a way to pick that section's errors out of a
 * LanguageErrorCollection. Callers choose a constant and call getText or getErrors, and the
 * constant forwards to its stored functions. Page body text is the costly case: it is processed
 * once per url and kept in a single cache entry that all constants and threads share. clearCache
 * drops that entry so the next body request rebuilds it.
 */
package uk.co.mivotor.seospider.ui.languagetool;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.ContentRules;
import seo.spider.util.TextUtils;

import uk.co.mivotor.seospider.data.CrawledUrl;
import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public enum PageSection {
    /**
     * ALL gives empty text for every url but returns the whole error list unfiltered, so it works
     * as a summary section rather than a text source.
     */
    ALL(Messages.translate("spelling_and_grammar.page_section.all"), (su) -> "", PageSection::getAllErrors),
    CONTENT(Messages.translate("spelling_and_grammar.page_section.page_body"), PageSection::getContentText, PageSection::getContentErrors),
    TITLE(Messages.translate("spelling_and_grammar.page_section.page_title"), PageSection::getTitleText, PageSection::getTitleErrors),
    META_DESCRIPTION(
            Messages.translate("spelling_and_grammar.page_section.meta_description"),
            PageSection::getMetaDescriptionText,
            PageSection::getMetaDescriptionErrors);

    public static final Logger LOGGER = LogManager.getLogger(PageSection.class);

    // Cached page body content of the most recently processed spider url
    private static ContentCache mPageBodyContentCache = null;


    private final String mLocalisedName;
    private final Function<SpiderUrl, String> mTextGetter;
    private final Function<LanguageErrorCollection, List<LanguageError>> mErrorsGetter;

    PageSection(String localisedName, Function<SpiderUrl, String> textGetterFunction, Function<LanguageErrorCollection, List<LanguageError>> errorCollectionFunction) {
        mLocalisedName = localisedName;
        mTextGetter = textGetterFunction;
        mErrorsGetter = errorCollectionFunction;
    }

    public final String getLocalisedName() {
        return mLocalisedName;
    }

    /**
     * Forwards to the constant's error function; for the three specific sections this builds a new
     * filtered list on each call.
     */
    public final List<LanguageError> getErrors(LanguageErrorCollection errorCollection) {
        return mErrorsGetter.apply(errorCollection);
    }

    /**
     * The parameter is a SpiderUrl despite its name; the result comes from the constant's text
     * function and may be null for title or meta description.
     */
    public final String getText(SpiderUrl languageErrorCollection) {
        return mTextGetter.apply(languageErrorCollection);
    }

    /**
     * After this call, the next CONTENT getText call reprocesses the page body even for the url
     * that was last cached.
     */
    public static void clearCache() {
        mPageBodyContentCache = null;
    }

    @Override
    public final String toString() {
        return mLocalisedName;
    }


    /********* CALLBACKS TO RETURN EITHER THE TEXT OR ERRORS OF A PARTICULAR SEGMENT **/
    private static List<LanguageError> getAllErrors(LanguageErrorCollection languageErrorCollection) {
        return languageErrorCollection.getErrors();
    }

    /**
     * Matching uses == on the error's own section, so an error whose section is ALL or null
     * appears only in getAllErrors.
     */
    private static List<LanguageError> getContentErrors(LanguageErrorCollection languageErrorCollection) {
        return languageErrorCollection.getErrors().stream()
                .filter(languageError -> languageError.getPageSection() == PageSection.CONTENT)
                .collect(Collectors.toList());
    }

    private static List<LanguageError> getTitleErrors(LanguageErrorCollection languageErrorCollection) {
        return languageErrorCollection.getErrors().stream()
                .filter(languageError -> languageError.getPageSection() == PageSection.TITLE)
                .collect(Collectors.toList());
    }

    private static List<LanguageError> getMetaDescriptionErrors(LanguageErrorCollection languageErrorCollection) {
        return languageErrorCollection.getErrors().stream()
                .filter(languageError -> languageError.getPageSection() == PageSection.META_DESCRIPTION)
                .collect(Collectors.toList());
    }

    /**
     * Synchronized on the class so that the cache check and the cache replacement below happen
     * together; only one url is held at a time.
     */
    private static synchronized String getContentText(SpiderUrl spiderUrl) {
        // A hit needs the cached url to equal this one: asking for body text of url A twice
        // returns the stored text the second time, but A, B, A reprocesses A.
        boolean usedCache = mPageBodyContentCache != null && mPageBodyContentCache.data.equals(spiderUrl);

        String text;
        if (usedCache)
            text = mPageBodyContentCache.content;
        else {
            SpiderConfigPersistableState configState = spiderUrl.getCrawl().getConfigState();

            // The url must be a CrawledUrl here or the cast throws ClassCastException; when
            // ContentRules rejects it, the raw content is used unchanged.
            text = (ContentRules.shouldProcess((CrawledUrl) spiderUrl)) ?
                    TextUtils.processText(spiderUrl.getContent(), configState.getTextOptions().getMode(), configState.getFilterOptions().getIncludes(), configState.getFilterOptions().getExcludes()) :
                    spiderUrl.getContent();

            // Empty or null text is cached too, so a repeat call for the same url returns it again
            // and logs with usedCache true.
            mPageBodyContentCache = new ContentCache(spiderUrl, text);
        }


        // This only warns; the possibly null or empty text is still returned to the caller.
        if (text == null || text.isEmpty())
            LOGGER.warn("No content retrieved for url {}. Used cache = {}. Spider URL content = {}", spiderUrl.getUrl(), usedCache, spiderUrl.getContent());

        return text;
    }

    private static String getTitleText(SpiderUrl spiderUrl) {
        return spiderUrl.getTitle();
    }

    private static String getMetaDescriptionText(SpiderUrl spiderUrl) {
        return spiderUrl.getMetaDescription();
    }

}
