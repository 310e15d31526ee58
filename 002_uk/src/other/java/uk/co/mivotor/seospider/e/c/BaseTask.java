/*
 * Template for crawl-starting tasks, and because run is final every subclass gets the same order.
 * First each element of the UI's id1434253325().id2070281971() goes to id575491747. Then runTask
 * runs, and the context's CRAWL store gets the optional id896187477 value and the name from
 * resolveName. Last, progress gets id1088717679.
 */
package uk.co.mivotor.seospider.e.c;

import java.util.Collections;
import java.util.List;

import seo.spider.spider.id1442529552;
import seo.spider.ui.id1310657467;

public abstract class BaseTask implements Task {
    final uk.co.mivotor.seospider.e.id896187477 context;
    final id1442529552 spider;
    final id1310657467 ui;
    final uk.co.mivotor.seospider.e.id896187477 progress;

    BaseTask(uk.co.mivotor.seospider.e.id896187477 context) {
        this.context = context;
        this.spider = context.id142006137();
        this.ui = context.id1986286646();
        this.progress = context;
    }

    /**
     * A throw from runTask leaves run at once, so resolveName, the recording step and id1088717679
     * are skipped.
     */
    public final void run(List<String> args) throws uk.co.mivotor.utils.a.id142006137 {
        this.ui.id1434253325().id2070281971().forEach(seo.spider.seoelements.id::id575491747);
        this.runTask(args);
        // An empty id896187477 value becomes an empty list, not a one-element list holding the
        // empty string.
        this.context.id499292051().id1986286646(seo.spider.results.id.CRAWL).id945878610().id1986286646(this.context.id896187477().isEmpty() ? Collections.emptyList() : Collections.singletonList(this.context.id896187477()), this.resolveName(args));
        this.progress.id1088717679();
    }

    protected abstract void runTask(List<String> args) throws uk.co.mivotor.utils.a.id142006137;

    protected abstract String resolveName(List<String> args);
}
