/*
 * Spider-mode input panel: a URL text field with history suggestions and a scope dropdown, placed
 * in the shared toolbar ahead of the extra items and the segment selector. Validation resolves the
 * typed text against the crawl configuration and keeps the resolved URL. updateFromConfig then
 * adds that URL to the field history and passes it, with a file-name slug, to the URL state, so
 * validation has to come first. The configuration built for this mode allows every results tab
 * except parity and shows the API tab.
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
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scope.CrawlScope;
import uk.co.mivotor.seospider.ui.scope.ScopeDropdown;
import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.utils.ui.Shortcuts;
import uk.co.mivotor.utils.ui.controls.AutoCompleteTextField;
import uk.co.mivotor.utils.ui.controls.MainToolBar;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.urls.UrlUtils;

/**
 * Mode panel for the 'Spider' mode, with a URL field and a scope selector.
 */
public class UrlModePanel extends AbstractModePanel {
    private static final Logger LOG = LogManager.getLogger(UrlModePanel.class);
    /**
     * Mirrors the field's focus onto the globe glyph so that CSS can style the glyph along with
     * the field.
     */
    private static final PseudoClass FOCUSED_PSEUDO_CLASS = PseudoClass.getPseudoClass("focused");


    private final AutoCompleteTextField urlField;
    private final ScopeDropdown modeSelector;

    /**
     * Resolved URL from the last validation, or empty after a failed one; read by setUrl and
     * updateFromConfig.
     */
    private String validatedUrl = "";

    public UrlModePanel(final Window owner, final SegmentSelectorPanel segmentPanel, final MainToolBar trailingItems,
                        final ResultsManager resultsManager, MainWindowController context, ApiManager apiManager) {
        super(SpiderMode.SPIDER, owner, trailingItems, context, apiManager, resultsManager);
        // Suggestions come from the controller's URL bar; the other two callbacks push text into
        // that bar with setTextSilently and ask it to show suggestions.
        urlField = new AutoCompleteTextField(15,
                controller.getUrlBar().rebuildMenu(),
                text -> controller.getUrlBar().setTextSilently(text),
                () -> controller.getUrlBar().showSuggestions());

        urlField.setPromptText(Messages.get("main.url.placeholder"));
        // Pressing Enter in the field starts a crawl.
        urlField.setOnAction(e -> startCrawl());
        urlField.setMinWidth(160);
        final Glyph glyph = GlyphFonts.glyph(Icon.GLOBE, GlyphSize.TOOLBAR);
        glyph.setId("url-globe");
        glyph.setPadding(new Insets(0, 8, 1, 8));
        urlField.setLeft(glyph);

        // Update style when the text field is focused
        urlField.focusedProperty().addListener((observable, oldValue, newValue) -> glyph.pseudoClassStateChanged(FOCUSED_PSEUDO_CLASS, newValue));

        urlField.setId("url_text_field");
        HBox.setHgrow(urlField, Priority.ALWAYS);

        // The toolbar order is URL field, scope dropdown, extra items, then the segment selector;
        // layoutHeader runs only after all of them are added.
        toolbarItems.add(this.urlField);

        modeSelector = new ScopeDropdown(config);
        toolbarItems.add(modeSelector.getNode());
        toolbarItems.addAll(extraToolbarItems);
        toolbarItems.add(segmentPanel.getView());

        layoutHeader();
    }

    @Override
    public final void reset() {
        super.reset();
        urlField.setTextSilently("");
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void registerShortcuts() {
        // Needs the root to be attached to a scene already, since the accelerator map is taken
        // from that scene.
        root.getScene().getAccelerators().put(Shortcuts.focusUrlShortcut(), urlField::requestFocus);
    }

    @Override
    public final Optional<InputError> validateInput() {
        String userInput = urlField.getText();
        LOG.info("Validating crawl mode input: '{}'", userInput);
        return validateUrl(userInput);
    }

    @Override
    public final void onFilesDropped(final List<UrlListItem> urlListItems, final File file) {
        // Only the first dropped URL is used, in encoded form; an empty drop leaves the field
        // untouched.
        if (!urlListItems.isEmpty()) {
            urlField.setTextSilently(urlListItems.get(0).getEncodedUrl());
            urlField.requestFocus();
            urlField.deselect();
        }
    }

    @Override
    public final UiModeConfig buildConfig() {
        UiModeConfig uiModeConfig = new UiModeConfig(SpiderMode.SPIDER)
                .setShowApiTab(true);
        Arrays.stream(SeoElementTab.values())
                .map(SeoElementTab::getName)
                .filter(tabName -> !tabName.equals(SeoElementTab.PARITY.getName()))
                .forEach(uiModeConfig::addAllowedSeoElement);

        return uiModeConfig;
    }

    @Override
    public final void updateFromConfig() {
        urlField.addToHistory(validatedUrl);
        urlState.update(validatedUrl, "", UrlUtils.toFileNameSlug(validatedUrl));
    }

    @Override
    public final String getUrlText() {
        return urlField.getText();
    }

    public final void setMode(final CrawlScope mode) {
        modeSelector.setScope(mode);
    }

    /**
     * Validate the text field in the mode panel.
     *
     * @param userInput the text in the field
     * @return an Optional error to display, or empty if the text validates correctly
     */
    private Optional<InputError> validateUrl(final String userInput) {
        Optional<InputError> errorOptional = Optional.empty();
        try {
            // Resolves the raw text with the crawl configuration and its default port. A
            // URISyntaxException clears the stored URL and yields one error for display instead of
            // propagating.
            this.validatedUrl = LinkResolver.resolveUrl(userInput, settings.getCrawlConfig(),
                    settings.getCrawlConfig().getDefaultPort());

        } catch (URISyntaxException e) {
            this.validatedUrl = "";
            errorOptional = Optional.of(new InputError(Messages.get("dialog.invalidurl.title"), Messages.get("mode.spider.invalidurlerror.message")));
            LOG.warn(() -> "User input invalid url '" + userInput + "' " + e, e);
        }
        return errorOptional;
    }

    public final void setUrl(final String configParam) {
        final Optional<InputError> inputErrorOptional = validateUrl(configParam);
        if (!inputErrorOptional.isPresent()) {
            // The field receives the resolved URL, not the raw parameter, and keeps its current
            // text when validation fails.
            urlField.setTextSilently(this.validatedUrl);
        }
    }

    @Override
    protected final void disableInput() {
        // Disables both the URL field and the scope dropdown.
        urlField.setDisable(true);
        modeSelector.getNode().setDisable(true);
    }

    @Override
    protected final void setInputDisabled(final boolean disabled) {
        urlField.setDisable(disabled);
        modeSelector.getNode().setDisable(false);
    }

    @Override
    protected final String getModeId() {
        return "spider-mode";
    }
}
