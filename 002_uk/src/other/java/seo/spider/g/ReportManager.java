/*
 * Takes export requests from callers, wraps each request's arguments in a task object of a type
 * chosen for that report, and passes the task to one shared queue. No add method keeps any other
 * state, so the manager stores nothing about which reports were requested. The queue's execute
 * decides when and on which thread each task runs. stop() asks the queue to drop whatever is still
 * waiting. Many requests take only an id990626564, so Java overloading cannot tell them apart;
 * that is why most methods carry report-specific names and each maps to its own task type.
 */
package seo.spider.g;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.data.LinkPathType;

/**
 * Queues report export tasks for execution.
 */
public class ReportManager {

    static final Logger LOG = LogManager.getLogger(ReportManager.class);

    /**
     * One queue per manager instance; every add method and stop() go through it.
     */
    private final id133426766 taskQueue = new id133426766();

    public final void addReport(final CustomReport analysis) {
        taskQueue.execute(new id890276176(analysis));
    }

    public final void addReport(final id1913536693 database) {
        taskQueue.execute(new id769725354(database));
    }

    public final void addReport(final id990626564 table, final id860702184 analysis,
                                final int transactionSize) {
        // transactionSize is passed on to the task unchanged, alongside the table and the
        // analysis.
        taskQueue.execute(new id1970062486(table, analysis, transactionSize));
    }

    public final void addReport(final SiteMapConfig config, final seo.spider.results.id1801461608 resources,
                                final Consumer<Boolean> exportCompleteConsumer) {
        // The sitemap generation runs inside the queued task, and the consumer is called from
        // there with the result, not by addReport itself.
        taskQueue.execute(() -> {
            // An empty result list gives false, and so does a list holding only nulls.
            exportCompleteConsumer.accept(seo.spider.sitemap.id1986286646.id1986286646(
                    1, config, resources)
                    // True if any generated entry is non-null
                    .stream()
                    .anyMatch(Objects::nonNull));
        });
    }

    public final void addReport(final id693164214 duplicate) {
        taskQueue.execute(new id111411647(duplicate));
    }

    /**
     * This generic name queues id606466019. The other single-id990626564 methods below each queue
     * a different task type.
     */
    public final void addReport(final id990626564 data) {
        taskQueue.execute(new id606466019(data));
    }

    public final void addReport(final id1114862765 links) {
        taskQueue.execute(new id1822181302(links));
    }

    public final void addLoopsReport(final id990626564 data) {
        // addLoopsReport has three overloads, each queueing a different task type. Which one runs
        // depends on the static argument types at the call site.
        taskQueue.execute(new id2019801722(data));
    }

    public final void addReport(final id937057629 sitemap) {
        taskQueue.execute(new id1338526059(sitemap));
    }

    public final void addTempRedirectReport(final id990626564 data) {
        // Uses the same task type as addPermanentRedirectReport; only the integer argument
        // differs, 1 here and 2 there. The String overload of addTempRedirectReport queues an
        // unrelated task type.
        taskQueue.execute(new id1078286910(data, 1));
    }

    public final void addPermanentRedirectReport(final id990626564 data) {
        taskQueue.execute(new id1078286910(data, 2));
    }

    public final void addDefaultReport(final id990626564 data) {
        // Queues a CanonicalChainsReport instance directly, so that report type is accepted by
        // execute as a task. addCanonicalChainsReport queues a different type, id1310657467.
        taskQueue.execute(new CanonicalChainsReport(data));
    }

    public final void addRedirectChainsReport(final id990626564 data) {
        taskQueue.execute(new id1326564122(data, 2));
    }

    public final void addOrphanReport(final id990626564 data) {
        taskQueue.execute(new id1934274167(data));
    }

    public final void addDuplicateReport(final id990626564 data) {
        taskQueue.execute(new id256718122(data));
    }

    public final void addNonIndexableReport(final id990626564 data) {
        taskQueue.execute(new id654905566(data));
    }

    public final void addBrokenLinksReport(final id990626564 data) {
        taskQueue.execute(new id351763167(data));
    }

    public final void addEmptyReport(final id990626564 data) {
        taskQueue.execute(new id446039869(data));
    }

    public final void addReport(final id990626564 analysis, final List<SeoElementFilterKey> seoElements) {
        taskQueue.execute(new id146758421(analysis, seoElements));
    }

    public final void addMissingReport(final id990626564 data) {
        taskQueue.execute(new id1751938012(data));
    }

    public final void addReport(final String title, final id990626564 analysis) {
        taskQueue.execute(new id1879221382(title, analysis));
    }

    public final void addLoopsReport(final String title, final id990626564 analysis) {
        taskQueue.execute(new id414690076(title, analysis));
    }

    public final void addTempRedirectReport(final String title, final id990626564 analysis) {
        taskQueue.execute(new id617849390(title, analysis));
    }

    public final void addReport(final String title, final List<uk.co.mivotor.seospider.data.id995128248> resources,
                                final id990626564 analysis,
                                final List<seo.spider.ui.h.id995128248<?>> reports,
                                final id1200848637 mode) {
        // The task receives the arguments in a different order from this method's parameters:
        // title, analysis, reports, resources, mode.
        taskQueue.execute(new id729294186(
                title, analysis, reports, resources, mode));
    }

    public final void addHeadingsReport(final id990626564 data) {
        taskQueue.execute(new id1053286618(data));
    }

    public final void addImagesReport(final id990626564 data) {
        taskQueue.execute(new id2017611188(data));
    }

    public final void addLinksReport(final id990626564 data) {
        taskQueue.execute(new id42875753(data));
    }

    public final void addHrefReport(final id990626564 data) {
        taskQueue.execute(new id615660173(data));
    }

    public final void addCanonicalReport(final id990626564 data) {
        taskQueue.execute(new id1552810295(data));
    }

    public final void addPagesReport(final id990626564 data) {
        taskQueue.execute(new id1922569416(data));
    }

    public final void addRobotsReport(final id990626564 data) {
        taskQueue.execute(new id1777820263(data));
    }

    public final void addSitemapsReport(final id990626564 data) {
        taskQueue.execute(new id1730246999(data));
    }

    public final void addHreflangReport(final id990626564 data) {
        taskQueue.execute(new id1699739783(data));
    }

    public final void addReport(final id124064123 custom) {
        // Wraps a single id124064123 argument, unlike the many overloads taking id990626564.
        taskQueue.execute(new id1102471842(custom));
    }

    public final void addDirectivesReport(final id990626564 data) {
        taskQueue.execute(new id1363816251(data));
    }

    public final void addUrlsReport(final id990626564 data) {
        taskQueue.execute(new id1004866687(data));
    }

    public final void addRedirectsReport(final id990626564 data) {
        taskQueue.execute(new id1524435892(data));
    }

    public final void addCrawlReport(final id990626564 data) {
        taskQueue.execute(new id1498844128(data));
    }

    public final void addReport(final String title, final id990626564 analysis,
                                LinkPathType analysisUrl) {
        taskQueue.execute(new id1593595394(title, analysis, analysisUrl));
    }

    public final void addMetaReport(final id990626564 data) {
        taskQueue.execute(new id476788963(data));
    }

    public final void addCanonicalChainsReport(final id990626564 data) {
        taskQueue.execute(new id1310657467(data));
    }

    public final void addChainsReport(final id990626564 data) {
        taskQueue.execute(new id1248119542(data));
    }

    public final void addDepthReport(final id990626564 data) {
        taskQueue.execute(new id346525037(data));
    }

    public final void addLinkPathReport(final id990626564 data) {
        taskQueue.execute(new id1575318163(data));
    }

    public final void addSegmentReport(final id990626564 data) {
        taskQueue.execute(new id390439695(data));
    }

    public final void addTitleReport(final id990626564 data) {
        taskQueue.execute(new id2052417674(data));
    }

    public final void addUrlReport(final id990626564 data) {
        taskQueue.execute(new id816774063(data));
    }

    public final void addReport(final String title, final id990626564 data,
                                final id762949364 type,
                                final uk.co.mivotor.seospider.c.id896187477 persistence) {
        taskQueue.execute(new id1088717679(title, data, type, persistence));
    }

    public final void addReport(final id438774257 varianceData) {
        // Takes id438774257, a different input type from most methods here; addLoopsReport has a
        // matching overload for it.
        taskQueue.execute(new id413753783(varianceData));
    }

    public final void addLoopsReport(final id438774257 data) {
        taskQueue.execute(new id1116396846(data));
    }

    public final void addKeywordsReport(final id990626564 data) {
        taskQueue.execute(new id1706224008(data));
    }

    public final void addAltTextReport(final id990626564 data) {
        taskQueue.execute(new id1277451959(data));
    }

    public final void stop() {
        LOG.info("Stopping Report Manager and clearing pending tasks");
        // Clears through the queue's id1986286646(), which the log line describes as clearing
        // pending tasks. The message is logged before the call.
        taskQueue.id1986286646();
    }

}
