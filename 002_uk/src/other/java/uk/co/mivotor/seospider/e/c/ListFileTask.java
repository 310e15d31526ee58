/*
 * Starts a LIST-mode crawl from a list file given as the first argument. z.id1986286646 reads the
 * file into URLs, which a z.a.id1986286646 crawler takes in, and then the context's id1088717679
 * is called. If the crawler's resulting list is empty, a ConfigException is thrown. Otherwise the
 * list is wrapped in SpiderStartData and handed to the spider.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.BaseCrawlTask;
import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;

public final class ListFileTask extends BaseCrawlTask {
    private uk.co.mivotor.seospider.z.a.id1986286646 crawler;

    public ListFileTask(uk.co.mivotor.seospider.e.id896187477 context) {
        super(context);
    }

    protected final void runTask(List<String> args) throws uk.co.mivotor.utils.startup2.ConfigException {
        // getFirst throws NoSuchElementException when no argument is given.
        String filePath = (String)args.getFirst();
        List<URL> items = uk.co.mivotor.seospider.z.id1986286646.id1986286646(new File(filePath));
        this.crawler = new uk.co.mivotor.seospider.z.a.id1986286646(() -> {
            this.onFinished();
        }, this.ui.id406866189(), this.ui.id142006137().id185793919().id185793919());
        this.crawler.id1986286646(items);
        this.context.id1088717679();
        List<?> urls = this.crawler.id142006137();
        if (urls.isEmpty()) {
            throw new uk.co.mivotor.utils.startup2.ConfigException("No urls found in list file " + filePath);
        } else {
            this.spider.id1986286646(new SpiderStartData(SpiderMode.LIST, this.ui.id406866189(), this.ui.id1434253325(), this.crawler.id142006137()));
        }
    }

    /**
     * Example: for lists/urls.txt with an empty context id1702790497 the name is urls.txt. A
     * non-empty value wins.
     */
    protected final String resolveName(List<String> args) {
        File localFile = new File((String)args.getFirst());
        String name = localFile.getName();
        return this.context.id1702790497().isEmpty() ? name : this.context.id1702790497();
    }

    private void onFinished() {
        this.progress.id762949364();
    }
}
