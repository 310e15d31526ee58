/*
 * Template for crawl jobs. execute flushes the updater of every enabled element and runs the
 * subclass's execute2. It then loads crawl results under the config path using the name from
 * getJobName, and finally waits for startup. context and scheduler hold the same SpiderApp.
 */
package uk.co.mivotor.seospider.jobs;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.spider.Spider;
import seo.spider.ui.LaunchConfig;

import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.utils.exceptions.MessageException;

public abstract class AbstractCrawlJob implements Task2 {

    final SpiderApp context;
    final Spider config;
    final LaunchConfig tasks;
    final SpiderApp scheduler;

    AbstractCrawlJob(SpiderApp context) {
        this.context = context;
        this.config = context.getSpider();
        this.tasks = context.getLaunchConfig();
        this.scheduler = context;
    }

    protected abstract void execute2(List<String> args) throws MessageException;

    @Override
    public final void execute(List<String> args) throws MessageException {
        this.tasks.getSpiderConfig().getEnabledElements().forEach(SeoElement::flushUpdater);

        // If execute2 throws, the results are not loaded and the wait does not run.
        this.execute2(args);

        this.context.getResultsConfig().forType(DiffType.CRAWL)
                .open().load(this.context.getConfigPath(), getJobName(args));
        this.scheduler.awaitStartup();
    }

    protected abstract String getJobName(List<String> args);
}
