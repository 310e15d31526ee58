/*
 * Hosts three WebViews, for the complete page, rendered HTML and source HTML, in a stack that
 * shows one child at a time. A toolbar pane below it holds the toolbar for whichever HTML view is
 * shown. Each view's load-state changes, and the complete view's location changes, go to the
 * listener set by update. update must therefore run before any engine loads, or the listener is
 * still null. Each show method clears both panes and adds only its own content; showState puts a
 * text placeholder there instead.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.control.ClickEventHandler;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.control.ExtractionEventHandler;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderState;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionController;
import uk.co.mivotor.utils.ui.layout.placeholders.PlaceholderFactory;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.browser.EmbeddedBrowserSession;

public class PreviewPane implements WebEngineProvider {

  private final StackPane root;
  private final StackPane toolbarPane;

  private final WebView completePageView;
  private final WebView renderedHtmlView;
  private final WebView sourceHtmlView;

  private final ToolBar renderedToolBar;
  private final ToolBar sourceToolBar;

  private ClickEventHandler listener;

  public PreviewPane(final EmbeddedBrowserSession webViewPool) {
    root = new StackPane();
    // Preferred width of 1000 pixels; the VBox grow rule lets the stack fill spare height.
    root.setPrefWidth(1_000);
    VBox.setVgrow(root, Priority.ALWAYS);

    toolbarPane = new StackPane();


    completePageView = webViewPool.createBrowser("complete-web-page-preview");
    // Navigation inside the complete page, such as following a link, reaches listener.onUrlChanged
    // with the new location.
    completePageView.getEngine().locationProperty().addListener((observable, oldValue, newValue) -> listener.onUrlChanged(newValue));
    completePageView.getEngine().getLoadWorker().stateProperty().addListener(
        (observable, oldState, newState) -> listener.onCompleteLoadState(newState));
    completePageView.setContextMenuEnabled(false);
    completePageView.setId("configuration_visual_custom_extraction_complete_page");

    renderedHtmlView = webViewPool.createBrowser("rendered-html-web-page");
    renderedHtmlView.getEngine().getLoadWorker().stateProperty().addListener(
        (observable, oldState, newState) -> listener.onRenderedLoadState(newState));
    renderedHtmlView.setId("configuration_visual_custom_extraction_rendered_html");
    renderedHtmlView.setContextMenuEnabled(false);

    sourceHtmlView = webViewPool.createBrowser("source-html-web-page");
    sourceHtmlView.getEngine().getLoadWorker().stateProperty().addListener(
        (observable, oldState, newState) -> listener.onSourceLoadState(newState));
    sourceHtmlView.setId("configuration_visual_custom_extraction_source_html");
    sourceHtmlView.setContextMenuEnabled(false);

    // Each toolbar is tied to its own engine and is added to toolbarPane only while its view is
    // shown.
    renderedToolBar = new WebEngineToolBar(renderedHtmlView.getEngine());
    sourceToolBar = new WebEngineToolBar(sourceHtmlView.getEngine());
  }

  public void update(final ExtractionEventHandler listener,
      final ExtractionController extractionController) {
    this.listener = listener;
    completePageView.getEngine()
        .setUserAgent(extractionController.getSession().getUserAgent());
    final var theme = extractionController.getSession().getTheme();
    // The theme stylesheet applies to the two HTML views only; the complete page keeps the page's
    // own styling.
    renderedHtmlView.getEngine().setUserStyleSheetLocation(getStylesheet(theme));
    sourceHtmlView.getEngine().setUserStyleSheetLocation(getStylesheet(theme));
    // Until a show method runs, the pane displays the placeholder for the fetcher's current stage.
    showState(extractionController.getFetcher().getStage().getPlaceholder());
  }

  public Pane getRoot() {
    // Each call builds a new VBox, and adding root and toolbarPane to it removes them from any box
    // made earlier.
    return new VBox(root, toolbarPane);
  }

  @Override
  public WebEngine getCompleteEngine() {
    return completePageView.getEngine();
  }

  @Override
  public WebEngine getRenderedEngine() {
    return renderedHtmlView.getEngine();
  }

  @Override
  public WebEngine getSourceEngine() {
    return sourceHtmlView.getEngine();
  }

  @Override
  public void showState(final PlaceholderState placeholderState) {
    // toolbarPane is cleared as well, so a placeholder never shows a stale toolbar.
    clearChildren();
    root.getChildren().add(createPlaceholder(placeholderState));
  }

  @Override
  public void showCompletePage() {
    clearChildren();
    root.getChildren().add(completePageView);
  }

  @Override
  public void showRenderedHtml() {
    clearChildren();
    root.getChildren().add(renderedHtmlView);
    toolbarPane.getChildren().add(renderedToolBar);
  }

  @Override
  public void showSourceHtml() {
    clearChildren();
    root.getChildren().add(sourceHtmlView);
    toolbarPane.getChildren().add(sourceToolBar);
  }

  @Override
  public void showContextMenu(final PopupMenu contextMenu, final Double x, final Double y) {
    // The menu is anchored to whatever node is shown now, which after showState is the placeholder
    // pane, not a WebView.
    final var webView = root.getChildren().get(0);
    ((ContextMenu) contextMenu).show(webView, x, y);
    // The next press or scroll hides the menu, and the handler then removes itself. It replaces
    // any other press or scroll handler already set on that node.
    webView.setOnMousePressed(event -> {
      ((ContextMenu) contextMenu).hide();
      webView.setOnMousePressed(null);
    });
    webView.setOnScroll(event -> {
      ((ContextMenu) contextMenu).hide();
      webView.setOnScroll(null);
    });
  }

  private void clearChildren() {
    root.getChildren().clear();
    toolbarPane.getChildren().clear();
  }

  private static Pane createPlaceholder(final PlaceholderState placeholderState) {
    return PlaceholderFactory.create(placeholderState.getText(),
        TextAlignment.LEFT,
        "visual_custom_extraction_placeholder");
  }

  private static String getStylesheet(final Theme theme) {
    // The switch has no default, so every Theme constant needs a case here. A missing stylesheet
    // resource would make getResource return null and toExternalForm throw.
    return switch (theme) {
      case LIGHT -> PreviewPane.class.getResource("/visualcustomextraction/htmlviewer/style-light" +
          ".css").toExternalForm();
      case DARK -> PreviewPane.class.getResource("/visualcustomextraction/htmlviewer/style-dark" +
          ".css").toExternalForm();
    };
  }

}
