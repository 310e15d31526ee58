/*
 * Sorts crawled HTML pages into meta keywords filter lists: all, missing and multiple, plus a
 * duplicate list that a storage writer fills. Adding and removing share one path, applyRule. The
 * caller passes a consumer that either adds the record to a list or removes it, and an action that
 * either writes the record to the duplicate writer or removes it from there. reload must run
 * first, because it creates the writer that every later call uses.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.Action;

public final class MetaKeywordsTab extends AbstractSeoElement implements ElementExtractor {
    private static String description;

    static {
        // The localized name is resolved but not stored.
        SeoElementTab.META_KEYWORDS.getLocalizedName();
    }

    private static SeoElementFilterKey allKey = SeoElementFilterKey.META_KEYWORDS_ALL;
    private static SeoElementFilterKey missingKey = SeoElementFilterKey.META_KEYWORDS_MISSING;
    private static SeoElementFilterKey duplicateKey = SeoElementFilterKey.META_KEYWORDS_DUPLICATE;
    private static SeoElementFilterKey multipleKey = SeoElementFilterKey.META_KEYWORDS_MULTIPLE;

    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(
            allKey,
            missingKey,
            duplicateKey,
            multipleKey);

    /**
     * Null until reload; built around the duplicate list that this class never fills directly.
     */
    private ResultsWriter duplicateChecker;

    public MetaKeywordsTab(CrawlContext context) {
        super(context, SeoElementTab.META_KEYWORDS, allKeys, Collections.emptySet());
        allKeys.forEach(key -> registerKey(key, uk.co.mivotor.seospider.tabs.MetaDescriptionTab::new));
    }

    @Override
    public final void reload() {
        super.reload();

        // Each reload replaces the writer, after the base reload has finished.
        this.duplicateChecker = crawler.getCrawlSession().getStorage()
                                            .createWriter(DuplicateProcessorType.META_KEYWORD, getCurrentList(duplicateKey), this);
    }

    @Override
    public final ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public final boolean accepts(AbstractLink record) {
        return record.isHtmlPage() && DataChecks.statusClass((PageRecord) record) == 2 && ResponseChecks.isXmlContent((PageRecord) record);
    }

    @Override
    public final void onLinkResults(AbstractLink record, ElementResults row) {
        // Passes the config permission as hasContent. When it is false, the page only enters the
        // all list and the duplicate writer is not called.
        applyRule(record, rule -> rule.addToSegments(record), () -> duplicateChecker.write(record, row), isAllowedByConfig(record));
    }

    @Override
    public final void storeIfAccepted(AbstractLink record) {
        // Passes true, so removal re-runs the missing and multiple checks on the record's current
        // keywords and removes the record only from the lists whose condition holds now; the
        // writer removal always runs for accepted records.
        applyRule(record, rule -> rule.removeMatching(record), () -> duplicateChecker.remove(record), true);
    }

    @Override
    public final void reloadAll() {
        super.reloadAll();

        this.duplicateChecker.flush();
    }

    @Override
    public final List<String> extract(AbstractLink link) {
        // Content strings are returned in tag order, empty ones included; a page with no keyword
        // tags gives an empty list.
        List<MetaTag> keywords = link.getMetaKeywords();
        List<String> currentKeywords = new LinkedList<>();
        
        for (MetaTag mk : keywords) {
            currentKeywords.add(mk.getContent());
        }
        
        return currentKeywords;
    }

    @Override
    public final boolean isValid(AbstractLink link) {
        return accepts(link) && isAllowedByConfig(link);
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey groupKey) {
        return Messages.translate("tab.meta_keywords.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        // API use follows the crawl config's meta keywords extraction flag.
        return getCrawler().getConfigState().getCrawlConfig().getExtractMetaKeywords();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }

    /**
     * Skips records that accepts rejects, then updates the all list. It stops there when
     * hasContent is false; otherwise it runs the missing and multiple checks and then the action.
     * Example: a page with two empty keyword tags, when added, goes into the all, missing and
     * multiple lists and is then written to the duplicate writer.
     */
    private void applyRule(AbstractLink record, Consumer<UrlListView> updater, Action action, boolean hasContent) {
        if (!accepts(record)) {
            return;
        }
        updater.accept(getCurrentList(allKey));

        if (!hasContent) {
            return;
        }
        List<MetaTag> keywords = record.getMetaKeywords();

        checkMissing(keywords, updater);
        checkMultiple(keywords, updater);

        // Runs after all list updates, so the writer sees the record only once the filter lists
        // have been handled.
        action.call();
    }

    private final void checkMissing(List<MetaTag> keywords, Consumer<UrlListView> consumer) {
        // Relies on the base class allEmpty check for the page's keyword tags.
        if (allEmpty(keywords)) {
            consumer.accept(getCurrentList(missingKey));
        }
    }

    private void checkMultiple(List<MetaTag> keywords, Consumer<UrlListView> consumer) {
        // Two or more tags qualify, whether or not their content is empty.
        if (keywords.size() > 1) {
            consumer.accept(getCurrentList(multipleKey));
        }
    }
}
