/*
 * Starts a list-mode crawl from a URL list file. The file type is detected, and the reader parses
 * the file with a config for that type. After awaitStartup returns, an empty item list stops the
 * job with a MessageException naming the file; otherwise the spider starts with the collected
 * items.
 */
package uk.co.mivotor.seospider.jobs;

import java.io.File;
import java.util.List;

import seo.spider.spider.SpiderStartData;
import seo.spider.ui.FileTypeDetector;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.seospider.urllist2.UrlListFileReaderConfig;
import uk.co.mivotor.seospider.urllist2.UrlListReader;
import uk.co.mivotor.utils.exceptions.MessageException;

public final class FileListJob extends AbstractCrawlJob {

    private UrlListReader crawler;

    public FileListJob(SpiderApp context) {
        super(context);
    }

    @Override
    protected final void execute2(List<String> args) throws MessageException {
        String name = args.get(0);
        File listFile = new File(name);

        var fileType = FileTypeDetector.getFileType(listFile);
        var fileReaderConfig = new UrlListFileReaderConfig(fileType, this.tasks.getSpiderCrawlConfig());

        // finish is passed to the reader as its callback and calls completeStartup on the app.
        this.crawler = new UrlListReader(this::finish, tasks.getSpiderCrawlConfig(), tasks.getSpider().getUrlListConfig().getCollector());
        this.crawler.readFile(listFile, fileReaderConfig);

        scheduler.awaitStartup();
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
        // A non-empty log path replaces the file name as the job name. For example, list.txt with
        // an empty log path gives list.txt.
        String jobName = new File(args.get(0)).getName();
        if (!this.context.getLogPath().isEmpty()) {
            jobName = this.context.getLogPath();
        }
        return jobName;
    }

    private void finish() {
        this.scheduler.completeStartup();
    }
}
