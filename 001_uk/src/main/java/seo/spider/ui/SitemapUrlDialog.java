/*
 * showAndWait runs toUrl twice: as the validator while the dialog is open and again on the
 * returned text. The result is therefore built by the same conversion that enabled OK.
 */
package seo.spider.ui;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Optional;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;

/**
 * Asks list mode for the URL of an XML sitemap whose URLs are to be crawled. The URL is fixed as
 * the spider mode fixes its start URL (default scheme, the crawl config's URL rules); OK stays
 * disabled while the text is not a valid URL.
 */
final class SitemapUrlDialog {

	private static final Logger LOGGER = LogManager.getLogger(SitemapUrlDialog.class);

	private final Window window;
	private final SpiderConfig config;

	SitemapUrlDialog(final Window window, final SpiderConfig config) {
		this.window = window;
		this.config = config;
	}

	/**
	 * Shows the dialog and waits for the user.
	 *
	 * @return the sitemap URL, or an empty list when the user cancelled
	 */
	final List<URL> showAndWait() {
		final Optional<String> input = InputDialogBuilder.createValidatedTextInput(window,
				Messages.translate("mode.list.uploadlistbutton.sitemap"),
				Messages.translate("cli.crawl_sitemap"),
				"",
				text -> toUrl(text).isPresent())
				.showAndWait();
		// A cancel yields an empty Optional and so an empty list; otherwise the list holds exactly
		// one URL.
		return input.flatMap(this::toUrl).map(List::of).orElse(List.of());
	}

	private Optional<URL> toUrl(final String text) {
		Optional<URL> url = Optional.empty();
		try {
			// The text is trimmed before fixing, and the crawl config's maximum URL length is
			// passed along; any of the three caught exceptions leaves the result empty.
			url = Optional.of(new URL(CrawlUrlFixer.fixUrl(text.trim(), config.getCrawlConfig(),
					config.getCrawlConfig().getMaxUrlLength())));
		} catch (final URISyntaxException | MalformedURLException | IllegalArgumentException e) {
			// Invalid text is routine here, since toUrl also backs the validator, so it is logged
			// only at debug.
			LOGGER.debug("Invalid sitemap URL '{}': {}", text, e.toString());
		}
		return url;
	}
}
