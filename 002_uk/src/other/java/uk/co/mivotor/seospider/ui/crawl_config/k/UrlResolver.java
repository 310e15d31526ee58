/*
 * Turns user-entered text into a URL using the crawl config's encoding, returning an empty
 * Optional instead of throwing.
 */
package uk.co.mivotor.seospider.ui.crawl_config.k;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;

final class UrlResolver {

    private static final Logger LOG = LogManager.getLogger(UrlResolver.class);

    private UrlResolver() {}

    /**
     * Null input gives empty; encoding or URL-parse failures are logged as warnings and also give
     * empty, so callers cannot tell these cases apart.
     */
    static Optional<URL> resolve(String url, SpiderCrawlConfig config, int encodingScheme) {
        URL resolvedUrl = null;
        if (url != null) {
            try {
                String encodedUrl = uk.co.mivotor.seospider.Q.id185793919.id1986286646(url, config, encodingScheme);
                resolvedUrl = uk.co.mivotor.utils.W.id234677204.id142006137(new uk.co.mivotor.utils.W.id185793919(encodedUrl), "").id142006137();
            } catch (URISyntaxException | MalformedURLException e) {
                LOG.warn(e);
            }
        }

        return Optional.ofNullable(resolvedUrl);
    }
}
