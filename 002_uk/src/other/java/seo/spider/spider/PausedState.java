/*
 * Serves as the spider's paused state for one set of crawl data, and passes DISABLED for memory
 * monitoring to its base constructor. It answers the spider's operations in one of two ways: it
 * works on the held crawl data through inherited helpers, or it hands the spider a new state.
 * Running a task and loading both come back to a fresh PausedState over the same crawl data, so
 * the crawl is still paused once that side job ends. A further pause, id2017611188 and id945878610
 * do nothing, and every resource-load request is refused.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

/**
 * State of spider that represents a paused job
 *
 */
public final class PausedState extends id234677204 {

    private id1226632114 crawlData;

    public PausedState(final SpiderHost spider, final id1226632114 crawlData) {
        super(spider, "SpiderPausedState", id1434253325.DISABLED);
        this.crawlData = crawlData;
    }

    @Override
    public final void id1986286646() {
        id1193039905().id945878610().id();
        spider.id117210739().id1248119542();
    }

    @Override
    public final void id995128248() {
        // The resume path branches on id414690076(). When it holds, a results task is run first
        // and the spider then moves to id1473473914. Otherwise id() switches state directly.
        if (id414690076()) {
            final uk.co.mivotor.seospider.j.id1986286646 task = uk.co.mivotor.seospider.M.id185793919.id1986286646(spider.id1575041401(),
                    spider.id1575041401().id406866189().id142006137());
            // The follow-up state comes from a supplier rather than being built here, so
            // id124064123 decides when to create it.
            spider.id1986286646(new id124064123(task, spider, () -> new id1473473914(spider, crawlData)));
        } else {
            id();
        }
    }

    @Override
    public final void id284993349() {
        // Clearing acts on the crawl data, the API handler and the results before switching to
        // id1546695552. The two config calls run only after that switch.
        crawlData.id142006137().id1986286646();
        spider.id990626564().id1088717679();
        spider.id1575041401().id1434253325();
        spider.id1986286646(new id1546695552(spider));
        spider.id117210739().id1434253325();
        spider.id117210739().id896187477();
    }

    @Override
    public final void id1986286646(final id1913536693 item) {
        spider.id990626564().id185793919(id142006137(crawlData.id1986286646()));
        spider.id1575041401().id896187477();
        id1193039905().id1801461608().id499292051();
        id1193039905().id1801461608().id1434253325();
        id1986286646(crawlData, item.id1986286646());
    }

    @Override
    public final void id142006137(final id1913536693 item) {
        id185793919(item.id1986286646());
    }

    @Override
    public final void id142006137(final File file) {
        final id413753783 saveTask = new id413753783(spider, crawlData, file);
        spider.id1986286646(saveTask);
    }

    @Override
    public final void id1986286646(final String callerTag, final id945878610 request) {
        // While paused, every request is marked as unable to load resources, whatever callerTag is
        // given.
        request.canLoadResource(false);
    }

    @Override
    public final void id896187477() {
        // A fresh PausedState over the same crawl data is what the spider returns to once loading
        // ends. When id1879221382() holds, it is first passed through id1986286646(resumeState).
        final Supplier<id234677204> resumeState = () -> new PausedState(spider, crawlData);

        final Supplier<id234677204> resumeAfterLoading;
        if (id1879221382()) {
            resumeAfterLoading = () -> id1986286646(resumeState);
        } else {
            resumeAfterLoading = resumeState;
        }


        spider.id1986286646(new id2017611188(spider, crawlData, resumeAfterLoading));
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.j.id1986286646 task) {
        // The task runs inside id124064123, and the spider then comes back to a new PausedState,
        // so running a task never leaves the paused condition.
        spider.id1986286646(new id124064123(task, spider, () -> new PausedState(spider, crawlData)));
    }

    /**
     * Spider's pause operation calls h_. The crawl is already paused here, so the state stays as
     * it is.
     */
    @Override
    public final void h_() {
        // Do nothing
    }

    @Override
    public final void id2017611188() {
        //do nothing
    }

    @Override
    public final void id945878610() {
        //do nothing
    }

    @Override
    public final void id1986286646(final List<String> listOfUrls) {
        id142006137(crawlData, listOfUrls);
    }

    @Override
    public final void id1042291041() {
        id142006137(crawlData);
    }

    @Override
    public final void id1986286646(final List<uk.co.mivotor.seospider.data.id995128248> datasetTypes, final uk.co.mivotor.seospider.api.id995128248 apiAction) {
        id1986286646(datasetTypes, apiAction, crawlData);
    }

    /**
     * This is the direct resume path, taken when id414690076() is false. It updates the outputs,
     * config, API handler and results, and ends by switching the spider to id1813236583 with the
     * same crawl data.
     */
    final void id() {
        id1986286646(crawlData);
        id1193039905().id1801461608().id499292051();
        id1193039905().id1801461608().id1434253325();
        spider.id117210739().id247932021();
        spider.id990626564().id2017611188();
        spider.id990626564().id185793919(id142006137(crawlData.id1986286646()));
        spider.id1575041401().id896187477();
        spider.id1986286646(new id1813236583(spider, crawlData));
    }

    @Override
    public final void id1986286646(final boolean isRendering) {
    }
}
