/*
 * Builds the spider-mode toolbar from, in order, a URL field that autocompletes from the
 * recent-crawl history, a scope dropdown, the inherited toolbar nodes and the status panel.
 * getListener reads the field and passes it to parseUrl. parseUrl stores the fixed URL in lastUrl
 * and returns an empty Optional, or clears lastUrl and returns a warning entry when the input is
 * not a valid URI. startSpider then adds lastUrl to the history and passes it to spiderControl as
 * labels, so a parse must come before it. setUrl and exportUrls fill the field from outside, while
 * updateButtons and updateControls enable or disable the field and the dropdown.
 */
package seo.spider.ui;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;

import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scope.CrawlScope;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.seospider.ui.scope.ScopeDropdown;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.bg.controls.AppToolBar;
import uk.co.mivotor.utils.bg.controls.AutoCompleteTextField;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.urls.UrlUtils;

/**
 * URL input {@link SpiderToolbar} for spider mode - starts a crawl with a user specified URL
 *
 */
public class SpiderUrlInputPane extends SpiderToolbar {

	/**
	 * This static field hides the inherited one, so the inherited field is reached as
	 * super.logger.
	 */
	private static final Logger logger = LogManager.getLogger(SpiderUrlInputPane.class);

	private static final PseudoClass focusedPseudoClass = PseudoClass.getPseudoClass("focused");

	private final AutoCompleteTextField urlField;

	private final ScopeDropdown optionsPanel;

	/**
	 * Result of the latest parseUrl call: the fixed URL, or empty before the first parse and after
	 * any failed parse.
	 */
	private String lastUrl = "";

	public SpiderUrlInputPane(
			final Window window,
			final SegmentDropDown statusPanel,
			final AppToolBar toolBar,
			final CrawlSessionResults results,
			final MainWindowController main,
			final ApiManager apiManager
	) {
		super(SpiderMode.SPIDER, window, toolBar, main, apiManager, results);

		// Suggestions, single removals and clear-all all act on the same recent-crawl history held
		// by the inherited logger field.
		final AutoCompleteTextField urlField = new AutoCompleteTextField(
				15,
				super.logger.getRecentCrawls().getItems(),
				url -> super.logger.getRecentCrawls().remove(url),
				() -> super.logger.getRecentCrawls().clear()
		);
		urlField.setPromptText(Messages.translate("main.url.placeholder"));
		// Firing the field's action (pressing Enter) starts a crawl directly.
		urlField.setOnAction(e -> startCrawl());
		urlField.setMinWidth(160.0);

		final Glyph urlIcon = IconFonts.iconOfSize(Icon.GLOBE, ToolbarIconSize.TOOLBAR);
		urlIcon.setId("url-globe");
		urlIcon.setPadding(new Insets(0, 8, 1, 8));
		urlField.setLeft(urlIcon);
		// Mirrors the field's focus onto the globe icon through the focused pseudo-class, so that
		// CSS can restyle the icon while the field has focus.
		urlField.focusedProperty().addListener((obs, o, focused) -> {
			urlIcon.pseudoClassStateChanged(focusedPseudoClass, focused);
		});
		urlField.setId("url_text_field");
		HBox.setHgrow(urlField, Priority.ALWAYS);

		this.urlField = urlField;
		// The order of these adds sets the left-to-right layout: field, scope dropdown, toolbar
		// nodes, status panel.
		contentNodes.add(this.urlField);

		this.optionsPanel = new ScopeDropdown(this.results);
		contentNodes.add(optionsPanel.getNode());

		contentNodes.addAll(toolbarNodes);
		contentNodes.add(statusPanel.getNode());

		this.applyStyle();
	}

	@Override
	public final void start() {
		super.start();

		// Runs after super.start, so the field is cleared once the inherited start logic has
		// finished.
		this.urlField.setTextQuietly("");
	}

	@Override
	public final void stop() {
	}

	@Override
	public final void pause() {
		// Binds the focus-URL accelerator on the window's scene so the shortcut moves focus to the
		// URL field.
		window.getScene().getAccelerators().put(
				AcceleratorKeys.getFocusUrlKey(), urlField::requestFocus
		);
	}

	@Override
	public final java.util.Optional<ProgressEntry> getListener() {
		// Returns an empty Optional when the text is valid and a warning entry when it is not;
		// parsing also updates lastUrl as a side effect.
		final String startUrl = urlField.getText();
		logger.info("Validating crawl mode input: '{}'", startUrl);

		return parseUrl(startUrl);
	}

	@Override
	public final void exportUrls(final List<UrlListItem> items, File output) {
		// An empty list leaves the field as it is; otherwise only the first item's encoded URL is
		// shown.
		if (!items.isEmpty()) {
			urlField.setTextQuietly(items.get(0).getEncodedUrl());
			urlField.requestFocus();
			urlField.deselect();
		}
	}

	@Override
	public final CrawlEvent getPanel() {
		// The allow-list holds the dev name of every SeoElementTab except PARITY.
		final CrawlEvent event = new CrawlEvent(SpiderMode.SPIDER)
				.setUseSEOElementAllowList(true);
		Arrays.stream(SeoElementTab.values())
				.map(SeoElementTab::getDevName)
				.filter(key -> !key.equals(SeoElementTab.PARITY.getDevName()))
				.forEach(event::addAllowedSEOElement);
		return event;
	}

	@Override
	public final void startSpider() {
		// Uses lastUrl from the latest parse, not the live field text.
		this.urlField.addRecentEntry(lastUrl);

		// Labels are the URL, an empty second label, and a file-safe form of the URL.
		this.spiderControl.setLabels(lastUrl, "", UrlUtils.toFileSafeName(lastUrl));
	}

	@Override
	protected final String getToolbarId() {
		return "spider-mode";
	}

	public final void applyFilter(final CrawlScope filter) {
		this.optionsPanel.setScope(filter);
	}

	@Override
	protected final void updateButtons(final boolean running) {
		// The field is disabled only while running, but the scope dropdown is re-enabled in both
		// states.
		this.urlField.setDisable(running);
		this.optionsPanel.getNode().setDisable(false);
	}

	@Override
	protected final void updateControls() {
		this.urlField.setDisable(true);
		this.optionsPanel.getNode().setDisable(true);
	}

	@Override
	public final String getTitle() {
		// Returns the raw field text, which can differ from the fixed lastUrl.
		return this.urlField.getText();
	}

	private Optional<ProgressEntry> parseUrl(final String input) {
		Optional<ProgressEntry> warning = Optional.empty();
		try {
			// CrawlUrlFixer receives the crawl config and its maximum URL length along with the
			// raw input.
			this.lastUrl = CrawlUrlFixer.fixUrl(input, config.getCrawlConfig(), config.getCrawlConfig().getMaxUrlLength());
		} catch (final URISyntaxException e) {
			// Clearing here means startSpider can never pick up a URL left over from an earlier
			// valid parse.
			this.lastUrl = "";
			warning = Optional.of(new ProgressEntry(
					Messages.translate("dialog.invalidurl.title"),
					Messages.translate("mode.spider.invalidurlerror.message")
			));

			// The supplier lambda builds the message only if warn-level logging is enabled.
			logger.warn(() -> "User input invalid url '" + input + "' " + e, e);
		}

		return warning;
	}

	public final void setUrl(final String url) {
		final Optional<ProgressEntry> warning = parseUrl(url);
		// The field changes only for valid input; on invalid input the warning is dropped, but
		// lastUrl is still cleared.
		if (!warning.isPresent()) {
			this.urlField.setTextQuietly(this.lastUrl);
		}
	}
}
