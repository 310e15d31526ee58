/*
 * Exports a list of URL strings to a report sink under a fixed name, then signals completion
 * through the stored callback, in that order.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.Task2;
import java.util.List;

import seo.spider.ui.ReportSink;

/**
 * Exports the argument URLs to the target under the given name, then calls back.
 */
public final class ExportListTask implements Task2 {
    private final ReportSink target;
    private final String name;
    private final uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback;

    public ExportListTask(ReportSink target, String name, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback) {
        this.target = target;
        this.name = name;
        this.callback = callback;
    }

    /**
     * The whole argument list is passed on as the URLs; the callback runs only if the export call
     * returns without throwing.
     */
    public final void run(List<String> urls) {
        uk.co.mivotor.seospider.exports.ExportProcessor.id1986286646(urls, this.target, this.name);
        this.callback.call();
    }
}
