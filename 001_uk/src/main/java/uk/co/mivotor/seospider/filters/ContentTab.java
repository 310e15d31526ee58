/*
 * Sorts each accepted crawled page into the content filter lists: all pages, spelling and grammar
 * errors, difficult and very difficult readability, lorem ipsum, soft 404, low content and, on
 * import, near duplicates. It also feeds qualifying pages to a duplicate writer that fills the
 * exact-duplicates list. reload() creates that writer, so it must run before onLinkResults or
 * storeIfAccepted use it, and reloadAll() flushes it. After the crawl, getAnalysisTask supplies an
 * analysis entry whose run tasks come from buildFilters, chosen by the duplicate and embeddings
 * config, and whose save tasks come from buildExports, which clears the lists that analysis fills.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.ReadabilityScorer;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.analysis2.CentroidCalculationTask;
import uk.co.mivotor.seospider.analysis2.CosineSimilarityClearTask;
import uk.co.mivotor.seospider.analysis2.CosineSimilarityTask;
import uk.co.mivotor.seospider.analysis2.DuplicateContentClearTask;
import uk.co.mivotor.seospider.analysis2.DuplicateContentSaveTask;
import uk.co.mivotor.seospider.analysis2.LowRelevanceCrawlAnalysisClearTask;
import uk.co.mivotor.seospider.analysis2.LowRelevanceCrawlAnalysisRunTask;
import uk.co.mivotor.seospider.analysis2.NearDuplicateRunTask;
import uk.co.mivotor.seospider.analysis2.PopulateNearDuplicateHashCacheTask;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.similarity.StoredValues;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.tabs.ContentAllTab;
import uk.co.mivotor.seospider.tabs.ContentReadabilityOverview;
import uk.co.mivotor.seospider.tabs.ExactDuplicateTab;
import uk.co.mivotor.seospider.tabs.GrammarErrorsFilter;
import uk.co.mivotor.seospider.tabs.LoremIpsumPlaceholderTab;
import uk.co.mivotor.seospider.tabs.LowContentOverview;
import uk.co.mivotor.seospider.tabs.NearDuplicateFilter;
import uk.co.mivotor.seospider.tabs.SemanticRelevanceFilter;
import uk.co.mivotor.seospider.tabs.SemanticSimilarityCheck;
import uk.co.mivotor.seospider.tabs.Soft404PagesTab;
import uk.co.mivotor.seospider.tabs.SpellingErrorsCheck;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.progress.NamedProgressableTask;
import uk.co.mivotor.seospider.progress.ProgressableTask;

public class ContentTab extends AbstractSeoElement implements ElementExtractor {

    /**
     * Read once when the class loads; it becomes the title of the analysis task built in
     * getAnalysisTask.
     */
    private static String localizedName = SeoElementTab.CONTENT.getLocalizedName();

    public static final SeoElementFilterKey contentAll = SeoElementFilterKey.CONTENT_ALL;
    public static final SeoElementFilterKey contentDuplicates = SeoElementFilterKey.CONTENT_DUPLICATES;
    public static final SeoElementFilterKey contentNearDuplicates = SeoElementFilterKey.CONTENT_NEAR_DUPLICATES;
    public static final SeoElementFilterKey contentCosineSimilarity = SeoElementFilterKey.CONTENT_COSINE_SIMILARITY;

    public static final SeoElementFilterKey contentLowRelevance = SeoElementFilterKey.CONTENT_LOW_RELEVANCE;
    public static final SeoElementFilterKey contentLanguageMisspelt = SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_MISSPELT;
    public static final SeoElementFilterKey contentLanguageGrammar = SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_GRAMMAR;

    private static SeoElementFilterKey lowContentPages = SeoElementFilterKey.CONTENT_LOW_CONTENT_PAGES;
    private static SeoElementFilterKey readabilityDifficult = SeoElementFilterKey.CONTENT_READABILITY_DIFFICULT;
    private static SeoElementFilterKey readabilityVeryDifficult = SeoElementFilterKey.CONTENT_READABILITY_VERY_DIFFICULT;

    private static SeoElementFilterKey loremIpsumPlaceholder = SeoElementFilterKey.CONTENT_LOREM_IPSUM_PLACEHOLDER;
    private static SeoElementFilterKey soft404Pages = SeoElementFilterKey.CONTENT_SOFT_404_PAGES;

    /**
     * The same list goes to the superclass and, through SeoElementFilterKey.fromList, to the
     * analysis task, so a key added here must also get a registerKey call below.
     */
    private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(contentAll, contentDuplicates, contentNearDuplicates, contentCosineSimilarity, contentLowRelevance, lowContentPages, soft404Pages,
        contentLanguageMisspelt, contentLanguageGrammar,
        readabilityDifficult, readabilityVeryDifficult, loremIpsumPlaceholder);
    /**
     * Null until reload() runs, and replaced by a new writer on each reload.
     */
    private ResultsWriter duplicateProcessor;

    public ContentTab(CrawlContext context) {
        super(context, SeoElementTab.CONTENT, filterKeys, Collections.emptySet());
        // Each key is bound to the constructor of the view that shows its list; the two
        // readability keys further down share one view class.
        registerKey(contentAll, ContentAllTab::new);
        registerKey(contentDuplicates, ExactDuplicateTab::new);
        registerKey(contentNearDuplicates, NearDuplicateFilter::new);
        registerKey(contentCosineSimilarity, SemanticSimilarityCheck::new);
        registerKey(contentLowRelevance, SemanticRelevanceFilter::new);

        registerKey(lowContentPages, LowContentOverview::new);
        registerKey(soft404Pages, Soft404PagesTab::new);
        registerKey(contentLanguageMisspelt, SpellingErrorsCheck::new);
        registerKey(contentLanguageGrammar, GrammarErrorsFilter::new);

        registerKey(readabilityDifficult, ContentReadabilityOverview::new);
        registerKey(readabilityVeryDifficult, ContentReadabilityOverview::new);
        registerKey(loremIpsumPlaceholder, LoremIpsumPlaceholderTab::new);
    }

    @Override
    public void reload() {
        super.reload();
        StorageManager storage = crawler.getCrawlSession().getStorage();
        // The writer is bound to the exact-duplicates list, so duplicate results land in that list
        // rather than in a return value.
        duplicateProcessor = storage.createWriter(DuplicateProcessorType.URL, getCurrentList(contentDuplicates), this);
    }

    @Override
    public ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public Optional<CrawlAnalysisTask> getAnalysisTask() {
        // Keyed by the content-duplicates analysis type, but it covers every filter key of this
        // tab.
        return Optional.of(new CrawlAnalysisTaskBuilder(
            CrawlAnalysisType.CONTENT_DUPLICATES.getKey(),
            localizedName,
            SeoElementFilterKey.fromList(filterKeys)
        ).setTaskFactory(this::buildFilters).setSaveTaskFactory(this::buildExports).build());
    }

    @Override
    public boolean accepts(AbstractLink link) {
        // Shares its test with isValid through the static isContentCandidate, so the two cannot
        // drift apart on the candidate part.
        return isContentCandidate(link);
    }

    @Override
    public final void onLinkResults(AbstractLink link, ElementResults results) {
        // A page that fails the candidate test is added to no list and never reaches the duplicate
        // writer.
        if (accepts(link)) {
            getCurrentList(contentAll).addToSegments(link);

            LanguageErrorResults spelling = LanguageErrorStore.loadResults(link);
            // Only a nonzero count counts, so a page with no stored errors stays out of the list.
            if (spelling.getNumSpellingErrors() > 0) {
                getCurrentList(contentLanguageMisspelt).addToSegments(link);
            }

            LanguageErrorResults grammar = LanguageErrorStore.loadResults(link);
            if (grammar.getNumGrammarErrors() > 0) {
                getCurrentList(contentLanguageGrammar).addToSegments(link);
            }

            // Pages whose readability equals the EMPTY stats are skipped. A page is tested against
            // both thresholds separately, so it may land in both readability lists.
            if (isAllowedByConfig(link) && !ReadabilityStats.EMPTY.equals(link.getReadability())) {
                if (ReadabilityScorer.isHardScore(link.getReadability().getReadabilityScore())) {
                    getCurrentList(readabilityDifficult).addToSegments(link);
                }

                if (ReadabilityScorer.isVeryHardScore(link.getReadability().getReadabilityScore())) {
                    getCurrentList(readabilityVeryDifficult).addToSegments(link);
                }
            }

            if (link.getLoremIpsumOccurrences() > 0) {
                getCurrentList(loremIpsumPlaceholder).addToSegments(link);
            }

            if (link.isSoft404()) {
                getCurrentList(soft404Pages).addToSegments(link);
            }

            // Only pages passing isXmlContent reach the low-content, near-duplicate and duplicate
            // steps, even though a candidate may pass on isXmlContent2 alone.
            if (ResponseChecks.isXmlContent((PageRecord) link)) {
                SpiderConfigPersistableState state = crawler.getConfigState();
                // The comparison is strict and needs word-count extraction on: with a threshold of
                // 200, a page of 199 words qualifies and one of 200 does not.
                boolean lowContentPage = state.getCrawlConfig().getExtractWordCount() && link.getWordCount() < state.getFilterWatermarkConfig().getLowContentWordCount();
                if (lowContentPage && isAllowedByConfig(link)) {
                    getCurrentList(lowContentPages).addToSegments(link);
                }

                // In this path the near-duplicates list is filled from stored counts only when the
                // results come from an import.
                if (results == ElementResults.SEO_SPIDER_IMPORT) {
                    int storedContentCount = StoredValues.getCount(link);
                    if (storedContentCount > 0) {
                        getCurrentList(contentNearDuplicates).addToSegments(link);
                    }
                }

                // When only indexable pages are used for duplicates, non-indexable pages are kept
                // out of the writer. isValid applies the same rule.
                if (!crawler.getConfigState().getDuplicateConfig().isOnlyIndexableForDuplicates() || ElementFilters.isIndexable(link)) {
                    duplicateProcessor.write(link, results);
                }
            }
        }
    }

    @Override
    public final void storeIfAccepted(AbstractLink link) {
        // The page's earlier entry is taken out of the duplicate writer before the superclass
        // stores it. The condition matches the write path except for the indexability check.
        if (accepts(link) && ResponseChecks.isXmlContent((PageRecord) link)) {
            duplicateProcessor.remove(link);
        }
        super.storeIfAccepted(link);
    }

    @Override
    public void reloadAll() {
        super.reloadAll();
        // The flush comes after super.reloadAll(), so buffered duplicate writes reach the list
        // last.
        duplicateProcessor.flush();
    }

    @Override
    public final List<String> extract(AbstractLink link) {
        // Returns the page description as a one-element immutable list. List.of throws
        // NullPointerException if the description is null.
        return List.of(link.getDescription());
    }

    @Override
    public final boolean isValid(AbstractLink link) {
        // Repeats the condition under which onLinkResults writes a page to the duplicate
        // processor.
        boolean isContentCandidate = ContentTab.isContentCandidate(link);

        return isContentCandidate && ResponseChecks.isXmlContent((PageRecord) link) && (
            !crawler.getConfigState().getDuplicateConfig().isOnlyIndexableForDuplicates()
            || ElementFilters.isIndexable(link));
    }

    private ProgressableTask buildFilters() {
        // This task group will group together all tasks for running content analysis
        final NamedProgressableTask tasks = new NamedProgressableTask(SeoElementTab.CONTENT.getLocalizedName(), SeoElementTab.CONTENT.getDevName());

        // The three near-duplicate tasks are added only together and in this order: populate the
        // hash cache, run, then save.
        if (crawler.getConfigState().getDuplicateConfig().isNearDuplicateChecking()) {
            tasks.addTask(new PopulateNearDuplicateHashCacheTask(this, crawler.getCrawlSession()));
            tasks.addTask(new NearDuplicateRunTask(this, crawler));
            tasks.addTask(new DuplicateContentSaveTask(this, crawler.getCrawlSession()));
        }

        if (crawler.getConfigState().getEmbeddingsConfig().getEnabled()) {
            tasks.addTask(new CosineSimilarityTask(this, crawler));
        }

        if (crawler.getConfigState().getEmbeddingsConfig().getLowRelevanceEnabled()) {
            // The centroid is handed over as a method reference, so getCentroid is called only
            // when the low-relevance task asks for it, not while the group is built.
            CentroidCalculationTask centroidTask = new CentroidCalculationTask(this, crawler);
            tasks.addTask(centroidTask);
            tasks.addTask(new LowRelevanceCrawlAnalysisRunTask(this, crawler, centroidTask::getCentroid));
        }

        return tasks;
    }

    private ProgressableTask buildExports() {
        // All three clear tasks are added whatever the config says, including the embeddings tasks
        // that buildFilters may have left out.
        NamedProgressableTask tasks = new NamedProgressableTask(SeoElementTab.CONTENT.getLocalizedName(), SeoElementTab.CONTENT.getDevName());
        tasks.addTask(new DuplicateContentClearTask(this));
        tasks.addTask(new CosineSimilarityClearTask(this));
        tasks.addTask(new LowRelevanceCrawlAnalysisClearTask(this));

        return tasks;
    }

    /**
     * A candidate must be internal, pass either content check and have data state 2. The casts
     * assume every link is a PageRecord and throw ClassCastException otherwise.
     */
    public static boolean isContentCandidate(AbstractLink link) {
        // Because && short-circuits, the PageRecord casts run only for internal links. An external
        // link returns false without being cast.
        return link.isInternal()
            && (ResponseChecks.isXmlContent((PageRecord) link) || ResponseChecks.isXmlContent2((PageRecord) link))
            && DataChecks.statusClass((PageRecord) link) == 2;
    }

    @Override
    public String getKeyTitle(SeoElementFilterKey feature) {
        // Every filter key gets the same title, and the feature argument is ignored.
        return Messages.translate("tab.content.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager api) {
        // Content data is offered to every API manager without any check.
        return true;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return contentAll;
    }
}
