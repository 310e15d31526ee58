/*
 * Shows a side-by-side comparison of one selected item and its nearest address, with each side
 * rendered in its own DiffWebView under a link to its address. The selection handler drives the
 * pane. Exactly one item builds the comparison, while zero or several items, or a failure while
 * building, put a text placeholder in the center. The chosen item is kept so that a later style
 * change can rebuild both views. The two views are tied together by re-firing each one's events on
 * the other, with a shared flag stopping the echo.
 */
package uk.co.mivotor.seospider.ui.g;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import javafx.event.Event;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.web.WebView;

import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.ui.b.id945878610;
import uk.co.mivotor.utils.V.g.b.id762949364;

public final class DuplicateDetailsPane<T extends uk.co.mivotor.seospider.p.id234677204> implements id945878610<T>,
  uk.co.mivotor.utils.V.k.id1434253325 {

  /**
   * Passed to both source classes and asked for the config that each DiffWebView is built with.
   */
  private final id1801461608 dataSource;

  private final Supplier<seo.spider.results.id> resultsSupplier;

  private final boolean duplicatesMode;

  private final BorderPane root;

  /**
   * Stays null until the styles setter runs; each new DiffWebView takes whatever value this holds
   * at the moment it is built.
   */
  private uk.co.mivotor.utils.V.k.id247932021 userStyles;

  /**
   * The one item being compared, or null when zero or several items are selected or the build
   * failed; a style change rebuilds the comparison only when this is set.
   */
  private T selected = null;

  /**
   * True while one view's event is being re-fired on the other, so the receiving view's own
   * handler skips that event instead of sending it back.
   */
  private final AtomicBoolean updating = new AtomicBoolean(false);

  /**
   * Chooses between the two none-selected placeholder keys.
   */
  private final boolean semantic;

  DuplicateDetailsPane(final id1801461608 dataSource, final Supplier<seo.spider.results.id> supplier, final boolean duplicatesMode, final boolean semanticMode)
  {
    this.dataSource = dataSource;
    resultsSupplier = supplier;
    this.duplicatesMode = duplicatesMode;
    semantic = semanticMode;

    root = new BorderPane();
    final ToolBar toolBar;
    (toolBar = new ToolBar(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.duplicate.title")))).setMinHeight(25);
    root.setTop(toolBar);
  }

  @Override
  public void id1986286646(final List<T> items)
  {
    if (items.size() == 1) {
      selected = items.getFirst();
      showComparison();
    } else if (items.size() > 1) {
      // The selection is cleared in both placeholder branches so a later style change does not
      // rebuild a stale comparison.
      selected = null;
      showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.multipleselected"));
    } else {
      selected = null;
      showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646(semantic ? "details.duplicate.semantic_similarity.placeholder.noneselected" : "details.duplicate.placeholder.noneselected"));
    }
  }

  private void showComparison()
  {
    final String address = selected.id142006137();
    final String nearest = selected.id185793919();
    try {
      final uk.co.mivotor.seospider.p.id1986286646 source;
      // The flag only picks which source class supplies both sides' markup; both take the same
      // four arguments.
      if (duplicatesMode) {
        source = new uk.co.mivotor.seospider.p.id142006137(dataSource, resultsSupplier, address, nearest);
      } else {
        source = new uk.co.mivotor.seospider.p.id406866189(dataSource, resultsSupplier, address, nearest);
      }

      final SplitPane splitPane = new SplitPane();
      // createColumn appends in call order, so the address column sits on the left and the nearest
      // column on the right.
      syncScroll(createColumn(splitPane, address, source, true),
        createColumn(splitPane, nearest, source, false));

      splitPane.setStyle("-fx-background-insets: 0; -fx-padding: 0;");

      root.setCenter(splitPane);
    } catch (final RuntimeException re) {
      selected = null;
      showPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.duplicate.placeholder.error"));
    }
  }

  @Override
  public void id1986286646()
  {
    // Clearing reuses the selection handler with an empty list, which resets selected and shows
    // the none-selected placeholder.
    id1986286646(Collections.emptyList());
  }

  @Override
  public Node id142006137()
  {
    return root;
  }

  @Override
  public int id185793919()
  {
    return 45;
  }

  @Override
  public void id1986286646(final uk.co.mivotor.utils.V.k.id247932021 styles)
  {
    userStyles = styles;

    // Style sheets are applied only when a DiffWebView is built, so the comparison is rebuilt to
    // pick them up; with nothing selected the placeholder needs no change.
    if (selected != null) {
      showComparison();
    }
  }

  private WebView createColumn(final SplitPane splitPane, String address, final uk.co.mivotor.seospider.p.id1986286646 source, boolean left)
  {
    final DiffWebView diffWebView;
    final WebView webView;

    // Letting the web view grow makes it fill the column below the link row.
    VBox.setVgrow((webView = (diffWebView = new DiffWebView(source, left, dataSource.id(), userStyles)).webView()), Priority.ALWAYS);

    final VBox box;
    (box = new VBox(createLink(address), webView)).setId("duplicate-content-text-area");

    splitPane.getItems().add(box);

    return webView;
  }

  private void showPlaceholder(final String text)
  {
    final StackPane stackPane = new StackPane(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(text, TextAlignment.CENTER, "placeholder_text"));

    root.setCenter(stackPane);
  }

  private static Node createLink(final String address)
  {
    final HBox linkBox;
    (linkBox = new HBox(id762949364.id1986286646(String.format("<a href='%s'>%s</a>", address, address)))).setFillHeight(true);
    linkBox.setPadding(new Insets(2, 5, 2, 5));

    // The tooltip is built from the address and 400.
    Tooltip.install(linkBox,
      uk.co.mivotor.utils.V.a.id762949364.id1986286646(address, 400));
    return linkBox;
  }

  private void syncScroll(final WebView webViewLeft, final WebView webViewRight)
  {
    // Wiring both directions mirrors interaction in either column onto the other.
    forwardEvents(webViewLeft, webViewRight);
    forwardEvents(webViewRight, webViewLeft);
  }

  // Re-fires every event of one view on the other, guarded against the echo coming back
  private void forwardEvents(final WebView webViewA, final WebView webViewB)
  {
    webViewA.addEventHandler(Event.ANY, e -> {
      if (!updating.get()) {
        synchronized (updating) {
          updating.set(true);

          // Mouse events are rebuilt rather than copied so that their screen coordinates can be
          // shifted by the offset between the two views' screen origins; local x and y are kept as
          // they are.
          if (e instanceof MouseEvent) {
            final Point2D originA = webViewA.localToScreen(0, 0);
            final Point2D originB = webViewB.localToScreen(0, 0);

            // For example, with A's origin at screen (100, 200) and B's at (500, 200), deltaX is
            // 400 and deltaY is 0, so a press at screen (150, 260) on A is fired on B at (550,
            // 260).
            final double deltaX = originB.getX() - originA.getX();
            final double deltaY = originB.getY() - originA.getY();

            final MouseEvent me = (MouseEvent) e;
            final MouseEvent eb = new MouseEvent(
              webViewB,
              webViewB,
              me.getEventType(),
              me.getX(), me.getY(),
              me.getScreenX() + deltaX, me.getScreenY() + deltaY,
              me.getButton(),
              me.getClickCount(),
              me.isShiftDown(),
              me.isControlDown(),
              me.isAltDown(),
              me.isMetaDown(),
              me.isPrimaryButtonDown(),
              me.isMiddleButtonDown(),
              me.isSecondaryButtonDown(),
              me.isSynthesized(),
              me.isPopupTrigger(),
              me.isStillSincePress(),
              null // Pick result
            );

            webViewB.fireEvent(eb);
          } else {
            // Other events, scroll events among them, are only retargeted to B.
            webViewB.fireEvent(e.copyFor(webViewB, webViewB));
          }

          // B's handler ran during fireEvent and saw the flag set; clearing it now lets the next
          // genuine event through.
          updating.set(false);
        }
      }
    });
  }
}
