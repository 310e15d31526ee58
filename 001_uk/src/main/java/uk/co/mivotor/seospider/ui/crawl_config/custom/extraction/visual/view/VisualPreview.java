/*
 * Provides the preview area of the visual extraction window: one StackPane showing a placeholder
 * text box, the complete web page browser, the rendered HTML viewer or the source HTML viewer. A
 * toolbar appears below it only for the two HTML viewers. The three HtmlViews come from the shared
 * EmbeddedBrowserSession and report location and load-state changes to the
 * VisualExtractionPresenter set in bind, so bind must run before any viewer fires. Each state
 * method clears both stacks before adding its node, so root never holds more than one child.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import javafx.scene.Node;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderState;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.EmbeddedBrowserSession;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.theme.Theme;

public class VisualPreview implements ExtractionEditorView {
    /**
     * After bind it always holds exactly one child, which setPreferredSize relies on when it reads
     * index 0.
     */
    private final StackPane root;
    /**
     * Holds at most one toolbar below root; it is empty for the placeholder and complete page
     * states.
     */
    private final StackPane toolbarBox;

    private final HtmlView completeView;
    private final HtmlView renderedView;
    private final HtmlView sourceView;

    private final ToolBar renderedToolBar;
    private final ToolBar sourceToolBar;

    private VisualExtractionPresenter controller;

    public VisualPreview(final EmbeddedBrowserSession htmlViewers) {
        final var root = new StackPane();
        root.setPrefWidth(1000.0);
        VBox.setVgrow(root, Priority.ALWAYS);
        this.root = root;

        toolbarBox = new StackPane();

        final HtmlView completeView = htmlViewers.createBrowser("complete-web-page-preview");
        // Only the complete page reports location changes, so navigating inside it updates the
        // presenter's URL.
        completeView.addLocationListener((o, oldValue, newValue) -> controller.setUrl(newValue));
        completeView.addLoadStateListener((o, oldValue, newValue) -> controller.onMainViewerState(newValue));
        // Built-in context menus are off on all three viewers; a CopyElementMenu is shown through
        // setPreferredSize instead.
        completeView.setContextMenuEnabled(false);
        completeView.setId("configuration_visual_custom_extraction_complete_page");
        this.completeView = completeView;

        final HtmlView renderedView = htmlViewers.createBrowser("rendered-html-web-page");
        renderedView.addLoadStateListener((o, oldValue, newValue) -> controller.onRenderedViewerState(newValue));
        renderedView.setId("configuration_visual_custom_extraction_rendered_html");
        renderedView.setContextMenuEnabled(false);
        this.renderedView = renderedView;

        final HtmlView sourceView = htmlViewers.createBrowser("source-html-web-page");
        sourceView.addLoadStateListener((o, oldValue, newValue) -> controller.onSourceViewerState(newValue));
        sourceView.setId("configuration_visual_custom_extraction_source_html");
        sourceView.setContextMenuEnabled(false);
        this.sourceView = sourceView;

        // Each toolbar wraps its own viewer and is shown only together with it, by refresh or
        // focusSearch.
        this.renderedToolBar = new HtmlViewToolBar(renderedView);
        this.sourceToolBar = new HtmlViewToolBar(sourceView);
    }

    public final void bind(final VisualExtractionPresenter controller, final ExtractionModel model) {
        this.controller = controller;

        // Only the complete page uses the session's user agent; the two HTML viewers get a theme
        // stylesheet instead.
        completeView.setUserAgent2(model.getSession().getUserAgent());

        final Theme theme = model.getSession().getTheme();
        renderedView.setUserStyleSheet(getStylesheet(theme));
        sourceView.setUserStyleSheet(getStylesheet(theme));

        // Starts in the placeholder state for the fetcher's current preview state, which also
        // gives root its first child.
        setSearchKeyHandler(model.getFetcher().getRules().getPreviewState());
    }

    /**
     * Builds a new VBox on every call; because a JavaFX node has one parent, calling again moves
     * root and toolbarBox into the newest box.
     */
    public final Pane getView() {
        return new VBox(root, toolbarBox);
    }

    // ----------------------------------------------------------------------------
    //  State
    // ----------------------------------------------------------------------------

    @Override
    public final HtmlView getSettingsNode() {
        return this.completeView;
    }

    @Override
    public final HtmlView getExpressionNode() {
        return this.renderedView;
    }

    @Override
    public final HtmlView getPreviewNode() {
        return this.sourceView;
    }

    @Override
    public final void setSearchKeyHandler(final PlaceholderState state) {
        clearChildren();
        root.getChildren().add(createPlaceholder(state));
    }

    @Override
    public final void setPreferredSize(final CopyElementMenu menu, final Double preferredWidth, final Double preferredHeight) {
        // Shows the menu anchored to the current root child, with the two values used as screen x
        // and y by ContextMenu.show.
        final Node child = root.getChildren().get(0);
        menu.show(child, preferredWidth, preferredHeight);

        // These are one-shot handlers: a mouse press or scroll on the child hides the menu and
        // removes that handler, replacing any handler the child had before. Each removes only
        // itself, so the other stays until its own event fires.
        child.setOnMousePressed(event -> {
            menu.hide();
            child.setOnMousePressed(null);
        });

        child.setOnScroll(event -> {
            menu.hide();
            child.setOnScroll(null);
        });
    }

    // ----------------------------------------------------------------------------
    //  States
    // ----------------------------------------------------------------------------

    @Override
    public final void reset() {
        clearChildren();
        root.getChildren().add(completeView.getNode());
    }

    @Override
    public final void refresh() {
        clearChildren();
        root.getChildren().add(renderedView.getNode());
        toolbarBox.getChildren().add(renderedToolBar);
    }

    @Override
    public final void focusSearch() {
        clearChildren();
        root.getChildren().add(sourceView.getNode());
        toolbarBox.getChildren().add(sourceToolBar);
    }

    // ----------------------------------------------------------------------------
    //  Helpers
    // ----------------------------------------------------------------------------

    private void clearChildren() {
        root.getChildren().clear();
        toolbarBox.getChildren().clear();
    }

    // ----------------------------------------------------------------------------
    //  Helpers
    // ----------------------------------------------------------------------------

    private static Pane createPlaceholder(final PlaceholderState placeholder) {
        return Placeholders.createTextBox(placeholder.getText(), TextAlignment.LEFT, "visual_custom_extraction_placeholder");
    }

    // ----------------------------------------------------------------------------
    //  Static Helpers
    // ----------------------------------------------------------------------------

    private static String getStylesheet(final Theme theme) {
        // The switch covers both Theme cases; the path is resolved from the classpath and handed
        // to setUserStyleSheet in external URL form.
        return switch (theme) {
            case LIGHT -> VisualPreview.class.getResource("/visualcustomextraction/htmlviewer/style-light.css").toExternalForm();
            case DARK -> VisualPreview.class.getResource("/visualcustomextraction/htmlviewer/style-dark.css").toExternalForm();
        };
    }

}
