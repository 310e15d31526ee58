/*
 * Rewrites a single URL value using the crawl configuration's rewrite options and, on success,
 * appends it to the shared URL list as both fields of a new item.
 */
package uk.co.mivotor.seospider.e.d;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.io.UrlListItem;

import uk.co.mivotor.seospider.Q.UrlRewriter;

/**
 * Validator for url option, it assumes only one url is passed
 */
public final class UrlValidator implements Validator {

    private final SpiderCrawlConfig config;
    private final List<UrlListItem> urlList;

    public UrlValidator(final SpiderCrawlConfig config, final List<UrlListItem> urlList) {
        this.config = config;
        this.urlList = urlList;
    }

    @Override
    public List<String> validate(final List<String> values) {
        // Only the first value is read, so at least one value must be present; any others are
        // ignored.
        final String urlValue = values.get(0);
        final List<String> problems = new ArrayList<>();

        try {
            final String url = UrlRewriter.rewrite(urlValue, config, config.getRewriteOptions());
            urlList.add(new UrlListItem(url, url));
        } catch (URISyntaxException e) {
            // A URL the rewriter cannot parse adds nothing to the list.
            problems.add("Invalid URL");
        }
        return problems;
    }
}
