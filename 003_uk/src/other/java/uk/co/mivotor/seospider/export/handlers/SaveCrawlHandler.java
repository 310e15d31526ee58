/*
 * Pairs a validator built on an output-path check from the app config with a crawl-save task. The
 * task is given the output directory, a startup-wait callback and the app's spider instance.
 */
package uk.co.mivotor.seospider.export.handlers;

import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.seospider.exportchecks.OutputPathValidator;
import uk.co.mivotor.seospider.exportchecks.SeoSpiderValidator;
import uk.co.mivotor.seospider.jobs.CrawlSaveTask;

public final class SaveCrawlHandler extends ExportHandler {

    private static String crawlFile = "crawl.seospider";

    public SaveCrawlHandler(SpiderApp spider) {
        super(new SeoSpiderValidator(OutputPathValidator.fromConfig(spider)),
                new CrawlSaveTask(spider.getOutputDirectory(), spider::awaitStartup, spider.getSpider()));
    }

    @Override
    public final String getName() {
        return "SaveCrawlHandler";
    }
}
