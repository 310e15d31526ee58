/*
 * Builds a handler named CreateSitemapHandler from a sitemap-export validator and a report-export
 * task, both fed from the running SpiderApp.
 */
package uk.co.mivotor.seospider.export.handlers;

import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.seospider.cli.validation.FileNameChecker;
import uk.co.mivotor.seospider.cli.validation.SitemapExportValidator;
import uk.co.mivotor.seospider.jobs.ReportExportTask;
import uk.co.mivotor.seospider.export.tasks.TaskHandler;

public final class CreateSitemapHandler extends TaskHandler {

    public CreateSitemapHandler(SpiderApp spider) {
        // awaitStartup goes in as a method reference, so nothing waits here. The output directory,
        // export writer and crawl-diff config are read once, when the handler is built.
        super(new SitemapExportValidator(FileNameChecker.fromConfig(spider)),
            new ReportExportTask(spider.getOutputDirectory(), spider::awaitStartup,
                    spider.getExportWriter(), spider.getCrawlConfig().getCrawlDiffConfig()));
    }

    private static String sitemapName = "sitemap";

    @Override
    public final String getName() {
        return "CreateSitemapHandler";
    }
}
