/*
 * Starts a LIST-mode crawl from the URLs a sitemap yields. The first argument is parsed as a URI,
 * turned into a URL and given to a z.a.id1986286646 crawler as a one-element list. The context's
 * id1088717679 then runs. An empty crawler list raises a ConfigException, while a non-empty one is
 * wrapped in SpiderStartData for the spider.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.BaseCrawlTask;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;

public final class SitemapUrlTask extends BaseCrawlTask {
    private uk.co.mivotor.seospider.z.a.id1986286646 crawler;

    public SitemapUrlTask(uk.co.mivotor.seospider.e.id896187477 context) {
        super(context);
    }

    protected final void runTask(List<String> args) throws uk.co.mivotor.utils.startup2.ConfigException {
        String filePath = (String)args.get(0);
        this.crawler = new uk.co.mivotor.seospider.z.a.id1986286646(this::onFinished, this.ui.id406866189(), this.ui.id142006137().id185793919().id185793919());

        try {
            this.crawler.id1986286646(List.of(new URI(filePath).toURL()));
        } catch (URISyntaxException | MalformedURLException ignore) {
            // an invalid URL leaves the list empty, which is reported below
        }

        this.context.id1088717679();
        List<?> urls = this.crawler.id142006137();
        if (urls.isEmpty()) {
            throw new uk.co.mivotor.utils.startup2.ConfigException("No urls found in sitemap at " + filePath);
        } else {
            this.spider.id1986286646(new SpiderStartData(SpiderMode.LIST, this.ui.id406866189(), this.ui.id1434253325(), this.crawler.id142006137()));
        }
    }

    /**
     * The name comes from File.getName on the argument string, so a string ending in /sitemap.xml
     * gives sitemap.xml where the separator is /. A non-empty context id1702790497 overrides it.
     */
    protected final String resolveName(List<String> args) {
        File localFile = new File((String)args.get(0));
        String name = localFile.getName();
        return this.context.id1702790497().isEmpty() ? name : this.context.id1702790497();
    }

    private void onFinished() {
        this.progress.id762949364();
    }
}
