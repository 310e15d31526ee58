/*
 * Runs a sitemap export as a named task: the constructor stores the output sink and the sitemap
 * settings, and execute passes both to the export processor.
 */
package uk.co.mivotor.seospider.e.c;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.ReportSink;

/**
 * Named step that exports a sitemap to the target, then calls back.
 */
public final class SiteMapExportTask extends CallbackTask {
    private final ReportSink target;
    private final SiteMapConfig config;

    public SiteMapExportTask(String name, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback, ReportSink target, SiteMapConfig config) {
        super(name, callback);
        this.target = target;
        this.config = config;
    }

    /**
     * Package-private, so only code in this package can call it.
     */
    final void execute() {
        uk.co.mivotor.seospider.exports.ExportProcessor.id142006137(this.target, this.config);
    }
}
