/*
 * Sorts crawled pages into the content tab's filters and feeds a URL-type duplicate processor that
 * is bound to the DUPLICATES filter. The constructor registers one view factory per filter key.
 * id499292051 then builds the duplicate processor. The two-argument getLocalizedName first tests
 * each page against isEligible, then adds it to the ALL, spelling, grammar, readability,
 * placeholder, soft 404, low content and near-duplicate filters as its data warrants. Pages that
 * also pass the XML content check go on to the processor. getAnalysisTask exposes the post-crawl
 * chain from buildTasks and the clearing chain from buildClearTasks.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public class ContentElement extends AbstractSeoElement  implements ElementExtractor  {

   /**
    * Tab title shared by the NEAR_DUPLICATES view factory and the analysis task builder.
    */
   private static  String contentTitle = SeoElementTab.CONTENT.id1986286646();

    public static final SeoElementFilterKey ALL_KEY = SeoElementFilterKey.CONTENT_ALL;
    public static final SeoElementFilterKey DUPLICATES_KEY = SeoElementFilterKey.CONTENT_DUPLICATES;
    public static final SeoElementFilterKey NEAR_DUPLICATES_KEY = SeoElementFilterKey.CONTENT_NEAR_DUPLICATES;
    public static final SeoElementFilterKey COSINE_SIMILARITY_KEY = SeoElementFilterKey.CONTENT_COSINE_SIMILARITY;
    public static final SeoElementFilterKey LOW_RELEVANCE_KEY = SeoElementFilterKey.CONTENT_LOW_RELEVANCE;
    public static final SeoElementFilterKey MISSPELT_KEY = SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_MISSPELT;
    public static final SeoElementFilterKey GRAMMAR_KEY = SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_GRAMMAR;

    private static  SeoElementFilterKey LOW_CONTENT_KEY = SeoElementFilterKey.CONTENT_LOW_CONTENT_PAGES;
    private static  SeoElementFilterKey DIFFICULT_KEY = SeoElementFilterKey.CONTENT_READABILITY_DIFFICULT;
    private static  SeoElementFilterKey VERY_DIFFICULT_KEY = SeoElementFilterKey.CONTENT_READABILITY_VERY_DIFFICULT;
    private static  SeoElementFilterKey LOREM_IPSUM_KEY = SeoElementFilterKey.CONTENT_LOREM_IPSUM_PLACEHOLDER;
    private static  SeoElementFilterKey SOFT_404_KEY = SeoElementFilterKey.CONTENT_SOFT_404_PAGES;

    /**
     * This order is what the superclass and the analysis task builder receive. Arrays.asList gives
     * a fixed-size list, so keys cannot be added at runtime.
     */
    private static final List<SeoElementFilterKey> FILTER_KEYS = Arrays.asList(
            ALL_KEY,
            DUPLICATES_KEY,
            NEAR_DUPLICATES_KEY,
            COSINE_SIMILARITY_KEY,
            LOW_RELEVANCE_KEY,
            LOW_CONTENT_KEY,
            SOFT_404_KEY,
            MISSPELT_KEY,
            GRAMMAR_KEY,
            DIFFICULT_KEY,
            VERY_DIFFICULT_KEY,
            LOREM_IPSUM_KEY);


    /**
     * Null until id499292051 runs, so the two-argument getLocalizedName, getDevName(AbstractLink)
     * and id() all need that call first.
     */
    private uk.co.mivotor.seospider.storage.ResultsWriter duplicateProcessor;


    public ContentElement(seo.spider.results.CrawlContext results) {

        super(results, SeoElementTab.CONTENT, FILTER_KEYS, Collections.emptySet());

        // Each call binds a filter key to a factory lambda that receives the key and ignores its
        // second argument. Every view is built over the same crawl context.
        getLocalizedName(ALL_KEY, (k, o) -> new seo.spider.c.id406866189(
                results, k, seo.spider.displaystrategy.SortData.NONE));
        getLocalizedName(DUPLICATES_KEY, (k, o) -> new seo.spider.c.id762949364(
                results, k));
        getLocalizedName(NEAR_DUPLICATES_KEY, (k, o) -> new seo.spider.c.id1114862765(
                results, k, contentTitle));
        getLocalizedName(COSINE_SIMILARITY_KEY, (k, o) -> new seo.spider.c.id2017611188(
                results, k));
        getLocalizedName(LOW_RELEVANCE_KEY, (k, o) -> new seo.spider.c.id1822181302(
                results, k));
        getLocalizedName(LOW_CONTENT_KEY, (k, o) -> new seo.spider.c.id376108964(
                results, k));
        getLocalizedName(SOFT_404_KEY, (k, o) -> new seo.spider.c.id1847847967(
                results, k));
        getLocalizedName(MISSPELT_KEY, (k, o) -> new seo.spider.c.id716821529(
                results, k, seo.spider.displaystrategy.SortData.NONE));
        getLocalizedName(GRAMMAR_KEY, (k, o) -> new seo.spider.c.id1801461608(
                results, k, seo.spider.displaystrategy.SortData.NONE));
        // DIFFICULT and VERY_DIFFICULT use the same view class and differ only in the key passed
        // in.
        getLocalizedName(DIFFICULT_KEY, (k, o) -> new seo.spider.c.id945878610(
                results, k));
        getLocalizedName(VERY_DIFFICULT_KEY, (k, o) -> new seo.spider.c.id945878610(
                results, k));
        getLocalizedName(LOREM_IPSUM_KEY, (k, o) -> new seo.spider.c.id1970062486(
                results, k));
    }

    @Override
    public void id499292051() {

        // The superclass setup runs first. The processor is then created with the DUPLICATES
        // filter and this element as its owner.
        super.id499292051();

        duplicateProcessor = id142006137_2.id406866189()
                .id945878610().id1986286646(
                        DuplicateProcessorType.URL, id185793919(DUPLICATES_KEY), this);
    }

    @Override
    public final ChartConfig id185793919() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig id406866189() {
        return ChartConfig.diffBar();
    }

    @Override
    public Optional<uk.co.mivotor.seospider.analysis.CrawlAnalysisTask> getAnalysisTask() {

        // The task sources are method references, so buildTasks reads the configuration only when
        // the supplier is invoked, not when this builder is created.
        return Optional.of(new uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder(
                "DuplicateContentCrawlAnalysis",
                contentTitle,
                SeoElementFilterKey.id1986286646(FILTER_KEYS))
                .id1986286646((Supplier<uk.co.mivotor.seospider.tasks.ElementProvider>) this::buildTasks)
                .id142006137(this::buildClearTasks)
                .id142006137());
    }

    @Override
    public boolean getLocalizedName(uk.co.mivotor.seospider.data.AbstractLink d) {
        return isEligible(d);
    }

    @Override
    public final void getLocalizedName(uk.co.mivotor.seospider.data.AbstractLink d,
                                               seo.spider.results.ElementResults s) {

        // Ineligible pages get no filter and never reach the duplicate processor.
        if (getLocalizedName(d)) {

            id185793919(ALL_KEY).id185793919(d);

            // Error counts come from LanguageErrorStore for this page. Any count above zero adds
            // the page, so one page can be in both the spelling and grammar filters.
            if (uk.co.mivotor.seospider.languagetool.LanguageErrorStore.id142006137(d).id185793919() > 0)  {
                id185793919(MISSPELT_KEY).id185793919(d);
            }

            if (uk.co.mivotor.seospider.languagetool.LanguageErrorStore.id142006137(d).id406866189() > 0)  {
                id185793919(GRAMMAR_KEY).id185793919(d);
            }

            // Pages with EMPTY readability stats are skipped. The two readability checks are
            // independent ifs, so a page may land in both DIFFICULT and VERY_DIFFICULT.
            if (id499292051( d)
                    && !uk.co.mivotor.seospider.data.ReadabilityStats.EMPTY.equals( d.id695894389())) {

                if (uk.co.mivotor.seospider.id.id142006137(d.id695894389().id185793919()))
                    id185793919(DIFFICULT_KEY).id185793919(d);

                if (uk.co.mivotor.seospider.id.id185793919(d.id695894389().id185793919()))
                    id185793919(VERY_DIFFICULT_KEY).id185793919(d);
            }

            if (d.id606466019() > 0)
                id185793919(LOREM_IPSUM_KEY).id185793919(d);

            if (d.id806687735())
                id185793919(SOFT_404_KEY).id185793919(d);

            // Low content, near duplicates and duplicate processing apply only to pages passing
            // the XML content check. d must be a PageRecord or the cast throws ClassCastException.
            if(seo.spider.spider.ResponseChecks.isXmlContent ((uk.co.mivotor.seospider.data.PageRecord) d)) {

                // Needs the setting enabled and a word count strictly below the configured
                // threshold. With a threshold of 200, 199 words is added and 200 is not.
                if((id142006137_2.id142006137().id142006137().id1524435892() &&
                        d.getWordCount() < id142006137_2.id142006137().id247932021().id1088717679())
                        && id499292051(d)) {

                    id185793919(LOW_CONTENT_KEY).id185793919(d);
                }

                // Near duplicates are filled only for SEO_SPIDER_IMPORT results whose stored
                // similar-URL count is above zero.
                if(s == seo.spider.results.ElementResults.SEO_SPIDER_IMPORT
                        && uk.co.mivotor.seospider.similarity.SimilarUrlsStorage.id185793919(d) > 0 ) {

                    id185793919(NEAR_DUPLICATES_KEY).id185793919(d);
                }

                // Processed when the setting is off, or when the owner's check accepts the page.
                // This is the same gate isValid applies.
                if(!id142006137_2.id142006137().id1432038781().id185793919()
                        || d.getOwner().id1434253325().id142006137(d)) {

                    duplicateProcessor.id1986286646(d, s);
                }
            }
        }
    }

    @Override
    public final void getDevName(uk.co.mivotor.seospider.data.AbstractLink d) {
        // Only eligible XML pages reach the processor's single-argument call, but the superclass
        // method runs for every page.
        if(getLocalizedName(d)
                && seo.spider.spider.ResponseChecks.isXmlContent ((uk.co.mivotor.seospider.data.PageRecord) d)) {
            duplicateProcessor.id1986286646(d);
        }
        super.id142006137(d);
    }

    @Override
    public void id() {
        super.id();
        // The superclass runs first, then the processor's no-argument call. This needs
        // duplicateProcessor already built.
        duplicateProcessor.id1986286646();
    }

    @Override
    public final List<String> extract(uk.co.mivotor.seospider.data.AbstractLink d) {
        // List.of gives an immutable single-element list and throws NullPointerException if the
        // content type is null.
        return List.of(d.getContentType());
    }

    @Override
    public final boolean isValid(uk.co.mivotor.seospider.data.AbstractLink d) {

        // Combines isEligible, the XML content check and the same settings-or-owner gate used
        // before duplicate processing.
        if(isEligible(d)
                && seo.spider.spider.ResponseChecks.isXmlContent ((uk.co.mivotor.seospider.data.PageRecord) d)
                && (!id142006137_2.id142006137().id1432038781().id185793919()
                || d.getOwner().id1434253325().id142006137(d))) {
            return true;
        }
        return false;
    }

    public static boolean isEligible(
            uk.co.mivotor.seospider.data.AbstractLink d) {

        // All three must hold: the page flag, either ResponseChecks test, and DataChecks returning
        // exactly 2.
        if(d.id1970062486()
                && (seo.spider.spider.ResponseChecks.isXmlContent ((uk.co.mivotor.seospider.data.PageRecord) d)
                || seo.spider.spider.ResponseChecks.id142006137 ((uk.co.mivotor.seospider.data.PageRecord) d))
                && uk.co.mivotor.seospider.data.DataChecks.id1986286646
                ((uk.co.mivotor.seospider.data.PageRecord) d) == 2) {
            return true;
        }
        return false;
    }

    @Override
    public final String getDevName(SeoElementFilterKey k) {
        // Every key shares one translated description.
        return uk.co.mivotor.seospider.i18n.Messages.translate("tab.content.description");
    }

    @Override
    public final boolean getLocalizedName(uk.co.mivotor.seospider.api.ApiManager resultsSupplier) {
        // Accepts any ApiManager, including null, without reading it.
        return true;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return ALL_KEY;
    }

    private uk.co.mivotor.seospider.tasks.ElementProvider buildTasks() {

        // The chain is named after the content tab. Tasks are added below in the order they
        // appear.
        uk.co.mivotor.seospider.I.id1986286646 logicalChain = new uk.co.mivotor.seospider.I.id234677204(
                SeoElementTab.CONTENT.id1986286646(),
                SeoElementTab.CONTENT.getDevName());


        // The three near-duplicate tasks are added together, hash populator first, only when this
        // setting is on.
        if(id142006137_2.id142006137()
                .id1432038781().id142006137()) {

            logicalChain.id1986286646(new NearDuplicateHashPopulator(this, id142006137_2.id406866189()));
            logicalChain.id1986286646(new id860702184(
                            this, id142006137_2));
            logicalChain.id1986286646(new id1913536693(
                            this, id142006137_2.id406866189()));
        }

        // Each of the next two tasks is gated by its own setting, independently of the
        // near-duplicate block.
        if(id142006137_2.id142006137().id1310657467().id1434253325()) {

            logicalChain.id1986286646(new id346525037(
                    this, id142006137_2));
        }

        if(id142006137_2.id142006137().id1310657467().id896187477()) {

            logicalChain.id1986286646(new id256155793(
                    this, id142006137_2));
        }

        return logicalChain;
    }

    private uk.co.mivotor.seospider.tasks.ElementProvider buildClearTasks() {

        // Unlike buildTasks, the clearing chain always holds the same three tasks, whatever the
        // configuration.
        uk.co.mivotor.seospider.I.id1986286646 logicalChain = new uk.co.mivotor.seospider.I.id234677204(
                SeoElementTab.CONTENT.id1986286646(),
                SeoElementTab.CONTENT.getDevName());

        logicalChain.id1986286646(new id1970062486(this));
        logicalChain.id1986286646(new id572566409(this));
        logicalChain.id1986286646(new id1751938012(this));

        return logicalChain;
    }

}
