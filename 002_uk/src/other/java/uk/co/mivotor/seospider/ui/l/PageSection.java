/*
 * Enumerates the parts of a page that spelling and grammar checks cover. Each constant pairs a
 * translated label with a function that pulls that part's text from a URL record and a function
 * that picks that part's issues from a check result. Body text goes through a single-entry static
 * cache that clearCache() empties. The SerializedName annotations fix the Gson names to the
 * constant names.
 */
package uk.co.mivotor.seospider.ui.l;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.languagetool.id234677204;
import uk.co.mivotor.seospider.languagetool.id247932021;

public enum PageSection {
    @SerializedName("ALL")
    ALL(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.page_section.all"), (url) -> {
        return "";
    }, PageSection::allIssues),
    @SerializedName("CONTENT")
    CONTENT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.page_section.page_body"), PageSection::cachedText, PageSection::contentIssues),
    @SerializedName("TITLE")
    TITLE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.page_section.page_title"), PageSection::titleText, PageSection::titleIssues),
    @SerializedName("META_DESCRIPTION")
    META_DESCRIPTION(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.page_section.meta_description"), PageSection::metaText, PageSection::metaIssues);

    private static final Logger LOG = LogManager.getLogger(PageSection.class);
    /**
     * Holds only the most recent URL and its extracted text; it is shared across all constants and
     * guarded by the synchronized cachedText.
     */
    private static id762949364 cache = null;
    private final String label;
    private final Function<id995128248, String> textFunction;
    private final Function<id247932021, List<id234677204>> issueFunction;

    private PageSection(String label, Function<id995128248, String> textFunction, Function<id247932021, List<id234677204>> issueFunction) {
        this.label = label;
        this.textFunction = textFunction;
        this.issueFunction = issueFunction;
    }

    public final String id1986286646() {
        return this.label;
    }

    public final List<id234677204> issues(id247932021 checkResult) {
        return this.issueFunction.apply(checkResult);
    }

    public final String text(id995128248 url) {
        return this.textFunction.apply(url);
    }

    /**
     * Forgets the cached body text, so the next CONTENT lookup extracts it again.
     */
    public static void clearCache() {
        cache = null;
    }

    public final String toString() {
        return this.label;
    }

    /**
     * Returns the full issue list unchanged, while each other section filters it by identity
     * comparison to its own constant.
     */
    private static List<id234677204> allIssues(id247932021 r) {
        return r.id406866189();
    }

    private static List<id234677204> contentIssues(id247932021 r) {
        return r.id406866189().stream().filter((i) -> {
            return i.id185793919() == CONTENT;
        }).toList();
    }

    private static List<id234677204> titleIssues(id247932021 r) {
        return r.id406866189().stream().filter((i) -> {
            return i.id185793919() == TITLE;
        }).toList();
    }

    private static List<id234677204> metaIssues(id247932021 r) {
        return r.id406866189().stream().filter((i) -> {
            return i.id185793919() == META_DESCRIPTION;
        }).toList();
    }

    // Remembers the text extracted for the last URL so repeated lookups for it reuse the result
    private static synchronized String cachedText(id995128248 urlDetails) {
        boolean cacheHit;
        String text;
        // A hit needs the same URL by equals; any other URL replaces the entry, so switching
        // between two URLs recomputes the text each time.
        if (cacheHit = cache != null && cache.id1986286646.equals(urlDetails)) {
            text = cache.id142006137;
        } else {
            SpiderConfigPersistableState config = urlDetails.id1986286646().id1432038781();
            // When the id1498844128 check passes, the raw content is run through a config-driven
            // transform; otherwise the raw content is used as is.
            text = id1498844128.id1986286646((id911857524)urlDetails) ? seo.spider.util.id142006137.id1986286646(urlDetails.id1879221382(), config.id142006137().id2127871556(), config.id1193039905().id142006137(), config.id1193039905().id1986286646()) : urlDetails.id1879221382();
            cache = new id762949364(urlDetails, text);
        }

        // Null or empty text is still cached and returned; the warning only records whether it
        // came from the cache.
        if (text == null || text.isEmpty()) {
            LOG.warn("No content retrieved for url {}. Used cache = {}. Spider URL content = {}", new Object[]{urlDetails.id945878610(), cacheHit, urlDetails.id1879221382()});
        }

        return text;
    }

    private static String titleText(id995128248 url) {
        return url.id1828583771();
    }

    private static String metaText(id995128248 url) {
        return url.id2025925783();
    }
}
