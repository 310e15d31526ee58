/*
 * Hosts three previews in separate WebViews: the complete page, its rendered HTML and its source
 * HTML. Load-state changes, and location changes of the complete page, go to an
 * HtmlViewerController, so bind must run before any engine loads. Each show method swaps exactly
 * one view or a placeholder into contentPane and, for the two HTML views, the matching
 * WebEngineToolBar into toolBarPane below it. showMenu anchors its menu on whichever node is
 * currently shown.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c;

import static javafx.scene.layout.Priority.ALWAYS;
import static uk.co.mivotor.utils.V.g.b.PlaceholderPanes.create;

import javafx.scene.Node;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.HtmlViewerController;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.ExtractionViewModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderMessage;
import uk.co.mivotor.utils.V.k.Theme;
import uk.co.mivotor.utils.z.WebViewFactory;

public class HtmlViewerPanel implements HtmlViewer {

  /**
   * Holds only the node on display, because every show method clears it and then adds one node.
   */
  private final StackPane contentPane;
  private final StackPane toolBarPane;

  private final WebView completeWebView;
  private final WebView sourceWebView;
  private final WebView renderedWebView;
  private final ToolBar renderedToolBar;
  private final ToolBar sourceToolBar;

  private HtmlViewerController controller;

  public HtmlViewerPanel(WebViewFactory factory) {
    contentPane = new StackPane();
    contentPane.setPrefWidth(1000);
    // contentPane takes the spare height of the VBox built in getView, and toolBarPane keeps its
    // preferred size.
    VBox.setVgrow(contentPane, ALWAYS);
    toolBarPane = new StackPane();

    // Complete page
    completeWebView = factory.createWebView(
        "complete-web-page-preview"
    );
    // Only the complete page reports location changes to the controller.
    completeWebView.getEngine().locationProperty().addListener(
        (observableValue, oldValue, newValue) -> controller.onLocationChanged(newValue)
    );
    completeWebView.getEngine().getLoadWorker().stateProperty().addListener(
        (observableValue, oldValue, newValue) -> controller.onPageStateChanged(newValue)
    );
    // The built-in WebView menu is off in all three views, so right-clicking shows nothing unless
    // showMenu is called.
    completeWebView.setContextMenuEnabled(false);
    completeWebView.setId("configuration_visual_custom_extraction_complete_page");

    // Rendered HTML
    renderedWebView = factory.createWebView(
        "rendered-html-web-page"
    );
    renderedWebView.getEngine().getLoadWorker().stateProperty().addListener(
        (observableValue, oldValue, newValue) -> controller.onRenderedStateChanged(newValue)
    );
    renderedWebView.setId("configuration_visual_custom_extraction_rendered_html");
    renderedWebView.setContextMenuEnabled(false);

    // Source HTML
    sourceWebView = factory.createWebView(
        "source-html-web-page"
    );
    sourceWebView.getEngine().getLoadWorker().stateProperty().addListener(
        (observableValue, oldValue, newValue) -> controller.onSourceStateChanged(newValue)
    );
    sourceWebView.setId("configuration_visual_custom_extraction_source_html");
    sourceWebView.setContextMenuEnabled(false);


    // Toolbars
    renderedToolBar = new WebEngineToolBar(renderedWebView.getEngine());
    sourceToolBar = new WebEngineToolBar(sourceWebView.getEngine());
  }

  public final void bind(HtmlViewerController controller, ExtractionViewModel viewModel) {
    this.controller = controller;

    // Only the complete page gets the configured user agent, while the two HTML views get a theme
    // stylesheet instead.
    completeWebView.getEngine().setUserAgent(viewModel.getStyles().getUserAgent());

    Theme theme = viewModel.getStyles().getTheme();
    renderedWebView.getEngine().setUserStyleSheetLocation(styleSheetFor(theme));
    sourceWebView.getEngine().setUserStyleSheetLocation(styleSheetFor(theme));
    // The placeholder also gives contentPane a child, which showMenu reads at index 0.
    showPlaceholder(viewModel.getOptions().getDisplay().getPlaceholder());
  }

  public final Pane getView() {
    // Each call wraps the same two panes in a new VBox, which moves them out of any earlier one.
    return new VBox(contentPane, toolBarPane);
  }

  @Override
  public final WebEngine getCompleteEngine() {
    return completeWebView.getEngine();
  }

  @Override
  public final WebEngine getRenderedEngine() {
    return renderedWebView.getEngine();
  }

  @Override
  public final WebEngine getSourceEngine() {
    return sourceWebView.getEngine();
  }

  @Override
  public final void showPlaceholder(PlaceholderMessage message) {
    clearChildren();

    Pane placeholder = createPlaceholderPane(message);
    contentPane.getChildren().add(placeholder);
  }

  @Override
  public final void showCompletePage() {
    clearChildren();

    contentPane.getChildren().add(completeWebView);
  }

  @Override
  public final void showRenderedHtml() {
    clearChildren();

    contentPane.getChildren().add(renderedWebView);
    toolBarPane.getChildren().add(renderedToolBar);
  }

  @Override
  public final void showSourceHtml() {
    clearChildren();

    contentPane.getChildren().add(sourceWebView);
    toolBarPane.getChildren().add(sourceToolBar);
  }

  @Override
  public final void showMenu(CopyElementMenu menu, Double x, Double y) {
    // Index 0 is the view on display; before any show method contentPane is empty and get(0)
    // throws.
    Node node = contentPane.getChildren().get(0);
    menu.show(node, x, y);

    // These handlers replace any existing press or scroll handler on the node, and each one
    // removes only itself after hiding the menu.
    node.setOnMousePressed(mouseEvent -> {
      menu.hide();
      node.setOnMousePressed(null);
    });

    node.setOnScroll(scrollEvent -> {
      menu.hide();
      node.setOnScroll(null);
    });
  }

  private void clearChildren() {
    contentPane.getChildren().clear();
    // Because toolBarPane is cleared too, the complete page and the placeholder appear with no
    // toolbar.
    toolBarPane.getChildren().clear();
  }

  private static Pane createPlaceholderPane(PlaceholderMessage message) {
    return create(
        message.getMessage(),
        TextAlignment.LEFT,
        "visual_custom_extraction_placeholder"
    );
  }

  private static String styleSheetFor(Theme theme) {
    // The switch has no default, so it must name every Theme constant. If a CSS resource is
    // missing, getResource returns null and toExternalForm throws.
    return switch (theme) {
      case LIGHT -> HtmlViewerPanel.class.getResource(
          "/visualcustomextraction/htmlviewer/style-light.css"
      ).toExternalForm();
      case DARK -> HtmlViewerPanel.class.getResource(
          "/visualcustomextraction/htmlviewer/style-dark.css"
      ).toExternalForm();
    };
  }
}
