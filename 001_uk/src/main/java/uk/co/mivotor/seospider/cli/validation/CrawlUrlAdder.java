/*
 * Validates the first argument as a crawl URL by normalising it with CrawlUrlFixer under the
 * config's maximum URL length. On success, it appends the result to the shared URL list as a side
 * effect.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.io.UrlListItem;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;

/** Normalises the given URL and adds it to the URL list. */
public final class CrawlUrlAdder implements Validator2 {

    private final SpiderCrawlConfig config;
    private final List<UrlListItem> urlList;

    public CrawlUrlAdder(SpiderCrawlConfig config, List<UrlListItem> urlList) {
        this.config = config;
        this.urlList = urlList;
    }

    @Override
    public final List<String> validate(List<String> list) {
        // Only the first argument is read, and an empty list throws instead of returning an error.
        String url = list.get(0);

        List<String> errors = new ArrayList<>();
        String fixedUrl;
        try {
            fixedUrl = CrawlUrlFixer.fixUrl(url, config, config.getMaxUrlLength());
            urlList.add(new UrlListItem(fixedUrl, fixedUrl));
        } catch (URISyntaxException e) {
            errors.add("Invalid URL");
        }
        return errors;
    }

}
