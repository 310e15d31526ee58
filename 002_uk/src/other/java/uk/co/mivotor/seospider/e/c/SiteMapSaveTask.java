/*
 * Implements the execute step of a named callback task by passing the stored report sink and
 * sitemap config to the export processor.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.CallbackTask;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.ReportSink;

/**
 * Named step that saves a sitemap to the target, then calls back.
 */
public final class SiteMapSaveTask extends CallbackTask {
    private final ReportSink target;
    private final SiteMapConfig config;

    /**
     * The name and callback go to the base class; target and config are kept for the save in
     * execute.
     */
    public SiteMapSaveTask(String name, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback, ReportSink target, SiteMapConfig config) {
        super(name, callback);
        this.target = target;
        this.config = config;
    }

    final void execute() {
        uk.co.mivotor.seospider.exports.ExportProcessor.id1986286646(this.target, this.config);
    }
}
