/*
 * Configuration section for HTTP headers: it takes the custom header list and the user-agent
 * setting from the context's persistable state and shows both in a single header list.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders;

import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.CustomHttpHeadersConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

/**
 * The pane that consists of custom HTTP headers and the custom user-agent
 */
public final class HttpHeadersPane extends ConfigSection {
    /**
     * Package-private so UserAgentHeaderList can read and replace the stored headers and user
     * agent through this pane.
     */
    final CustomHttpHeadersConfig headersConfig;
    final SpiderUserAgentConfig userAgentConfig;

    public HttpHeadersPane(CrawlConfigContext context) {
        super(context, "configuration.http_headers.title", "configuration.http_headers.intro");
        this.headersConfig = context.getPersistableState().getCustomHttpHeadersConfig();
        this.userAgentConfig = context.getPersistableState().getUserAgentConfig();
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.HEADING);
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.httpHeader);
    }

    @Override
    protected final Node buildContent() {
        // Each build creates a new list pane for this section, which also serves as that pane's
        // PropertyBinder.
        return new UserAgentHeaderList(this)
                .createContent();
    }
}
