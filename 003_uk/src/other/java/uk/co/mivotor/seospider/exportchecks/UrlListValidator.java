/*
 * Resolves the first value as a URL using the crawl config and its depth limit. On success it
 * appends a UrlListItem to the shared list passed in, with the resolved URL as both arguments. A
 * URISyntaxException becomes the single message Invalid URL.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.io.UrlListItem;

import uk.co.mivotor.seospider.url.LinkResolver;

/**
 * Validates a single URL and adds it to the list of URLs to crawl.
 */
public final class UrlListValidator implements Validator {

    private final SpiderCrawlConfig crawlConfig;
    private final List<UrlListItem> urlItems;

    public UrlListValidator(SpiderCrawlConfig crawlConfig, final List<UrlListItem> urlItems) {
        this.crawlConfig = crawlConfig;
        this.urlItems = urlItems;
    }

    @Override
    public final List<String> validate(List<String> items) {
        // Only the first item is used, and an empty list throws IndexOutOfBoundsException.
        String input = items.get(0);

        List<String> errors = new ArrayList<>();
        try {
            String correctedUrl = LinkResolver.resolveUrl(input, this.crawlConfig, this.crawlConfig.getDepthLimit());
            this.urlItems.add(new UrlListItem(correctedUrl, correctedUrl));
        } catch (URISyntaxException e) {
            errors.add("Invalid URL");
        }

        return errors;
    }
}
