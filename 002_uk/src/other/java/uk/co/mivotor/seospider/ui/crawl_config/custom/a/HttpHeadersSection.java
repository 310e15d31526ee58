/*
 * Crawl configuration section for HTTP headers. It takes the custom headers config and the
 * user-agent config from the context and builds its content with a UserAgentSection. Both configs
 * are package-visible fields so that UserAgentSection can read and update them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.a;

import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.CustomHttpHeadersConfig;
import seo.spider.config.SpiderUserAgentConfig;

import uk.co.mivotor.seospider.ui.crawl_config.id;

public final class HttpHeadersSection extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {
    final CustomHttpHeadersConfig headersConfig;
    final SpiderUserAgentConfig userAgentConfig;

    public HttpHeadersSection(id crawlContext) {
        super(crawlContext, "configuration.http_headers.title", "configuration.http_headers.intro");
        this.headersConfig = crawlContext.id142006137().id762949364();
        this.userAgentConfig = crawlContext.id142006137().id();
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.HEADING);
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id1042291041);
    }

    @Override
    protected final Node id1491090013() {
        // Each call builds a new header list with its own rows.
        return new UserAgentSection(this).build();
    }
}
