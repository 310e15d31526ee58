/*
 * Starts a list-mode crawl from URLs that UrlListFileReader reads from the named file, and hands
 * them to the reader that collects the crawl items. After awaitStartup returns, an empty item list
 * stops the job with a MessageException naming the file. Otherwise the spider starts in list mode
 * with those items.
 */
package uk.co.mivotor.seospider.jobs;

import java.io.File;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.seospider.urllist.UrlListFileReader;
import uk.co.mivotor.seospider.urllist2.UrlListReader;
import uk.co.mivotor.utils.exceptions.MessageException;

public final class ListFileJob extends AbstractCrawlJob {

    private UrlListReader crawler;

    public ListFileJob(SpiderApp context) {
        super(context);
    }

    @Override
    protected final void execute2(List<String> args) throws MessageException {
        String name = args.getFirst();
        // The whole file is read into a list here before the reader gets it.
        List<UrlListItem> urls = UrlListFileReader.readUrls(new File(name));

        this.crawler = new UrlListReader(this::finish, tasks.getSpiderCrawlConfig(), tasks.getSpider().getUrlListConfig().getCollector());
        this.crawler.readUrls(urls);

        context.awaitStartup();
        if (crawler.getItems().isEmpty()) {
            throw new MessageException("No urls found in list file " + name);
        }

        config.start(new SpiderStartData(SpiderMode.LIST,
                tasks.getSpiderCrawlConfig(),
                tasks.getSpiderConfig(),
                crawler.getItems()));
    }

    @Override
    protected final String getJobName(List<String> args) {
        // The job name is the file's last path part unless the log path is non-empty. For example,
        // data/urls.txt gives urls.txt.
        String jobName = new File(args.getFirst()).getName();
        if (!this.context.getLogPath().isEmpty()) {
            jobName = this.context.getLogPath();
        }
        return jobName;
    }

    private void finish() {
        this.scheduler.completeStartup();
    }
}
