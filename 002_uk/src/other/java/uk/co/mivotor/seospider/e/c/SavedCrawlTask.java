/*
 * Passes the file crawl.seospider, inside the directory held in name, to the spider's
 * id1986286646.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.CallbackTask;
import java.io.File;

import seo.spider.spider.SpiderImpl;

public final class SavedCrawlTask extends CallbackTask {
    private final SpiderImpl spider;

    public SavedCrawlTask(String name, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback, SpiderImpl spider) {
        super(name, callback);
        this.spider = spider;
    }

    final void execute() {
        // Example: name out gives out/crawl.seospider where File.separator is /.
        String crawlFilePath = this.name + File.separator + "crawl.seospider";
        this.spider.id1986286646(new File(crawlFilePath));
    }
}
