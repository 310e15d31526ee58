/*
 * Provides the HTTP headers configuration tab. It reads the custom-headers config and the
 * user-agent config from the context's persistable state. Its panel is a UserAgentHeaders pane,
 * which is given this tab and edits those two configs through it.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders;

import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.CustomHttpHeadersConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class HttpHeadersTab extends ConfigPanel {

	/**
	 * Package-private so the headers pane can read and replace the stored header list directly.
	 */
	final CustomHttpHeadersConfig headersConfig;
	final SpiderUserAgentConfig userAgentConfig;

	public HttpHeadersTab(ConfigContext configContext) {
		super(configContext, "configuration.http_headers.title","configuration.http_headers.intro");
		this.headersConfig = configContext.getPersistableState().getCustomHttpHeadersConfig();
		this.userAgentConfig = configContext.getPersistableState().getUserAgentConfig();
	}

	@Override
	public final Node getIcon() {
		return GlyphFonts.glyph(Icon.HEADING);
	}

	@Override
	public final Optional<String> getSummary() {
		// The summary is always present and is a help URL.
		return Optional.of(ConfigHelpUrls.httpHeaderUrl);
	}

	@Override
	protected final Node createPanel() {
		return new UserAgentHeaders(this).buildPane();
	}
}
