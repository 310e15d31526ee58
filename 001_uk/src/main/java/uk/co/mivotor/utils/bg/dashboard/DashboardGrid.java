package uk.co.mivotor.utils.bg.dashboard;

import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.utils.dashboard.AddWidgetButton;
import uk.co.mivotor.utils.dashboard.DashboardWidget;
import uk.co.mivotor.utils.dashboard.LatticeBackground;
import uk.co.mivotor.utils.dashboard.LayoutToolbar;
import uk.co.mivotor.utils.dashboard.ResizeListener;
import uk.co.mivotor.utils.dashboard.UndoButton;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * The dashboard tab's content: the layout toolbar above a scrolling widget grid drawn over the
 * lattice background, with the undo and add-widget buttons laid over its lower right corner.
 */
public final class DashboardGrid extends BorderPane {
  /**
   * Key in the widget's properties map showing that attach has already run for that widget.
   */
  private static final String ATTACHED = "dashboard.widget.attached";

  private final DashboardGridPane pane;

  /**
   * Creates the dashboard view.
   *
   * @param addButton the add-widget button
   * @param undoButton the undo button
   * @param layoutToolbar the layout picker and its actions
   * @param onDefaultLayout run by the toolbar's default-layout button
   * @param listener told when the user moves or resizes a widget
   */
  public DashboardGrid(
      final AddWidgetButton addButton,
      final UndoButton undoButton,
      final LayoutToolbar layoutToolbar,
      final Runnable onDefaultLayout,
      final ResizeListener listener) {
    getStyleClass().add("dashboard-grid");
    pane = new DashboardGridPane(listener);
    // Every widget added to the pane is attached once, however it got there.
    pane.getChildren().addListener((ListChangeListener<Node>) change -> {
      // One change can hold several added ranges, so all of them are walked. A removed widget
      // keeps its mark, so adding it back does not attach it again.
      while (change.next()) {
        change.getAddedSubList().stream()
            .filter(DashboardWidget.class::isInstance)
            .map(DashboardWidget.class::cast)
            .forEach(this::attach);
      }
    });

    final Button defaultButton = new Button(UiStrings.translate("dashboard.layout.default"));
    defaultButton.setId("dashboard-layout-default");
    defaultButton.setOnAction(event -> onDefaultLayout.run());
    final HBox toolbar = new HBox(4);
    toolbar.getStyleClass().add("dashboard-toolbar");
    toolbar.setAlignment(Pos.CENTER_LEFT);
    toolbar.setPadding(new Insets(4));
    toolbar.getChildren().addAll(layoutToolbar.getNodes());
    toolbar.getChildren().add(defaultButton);

    // The lattice is the first child, so it is drawn below the widgets.
    final StackPane content = new StackPane(new LatticeBackground(), pane);
    content.setAlignment(Pos.TOP_LEFT);
    final ScrollPane scrollPane = new ScrollPane(content);
    // The content width follows the viewport, so the grid's columns resize with the window; only
    // the height scrolls.
    scrollPane.setFitToWidth(true);
    // The lattice fills the visible area even when the widgets take less height.
    scrollPane.viewportBoundsProperty().addListener(
        (observable, oldBounds, bounds) -> content.setMinHeight(bounds.getHeight()));

    final HBox overlay = new HBox(8, undoButton, addButton);
    overlay.setAlignment(Pos.BOTTOM_RIGHT);
    overlay.setPadding(new Insets(16));
    // Clicks outside the two buttons reach the grid below.
    overlay.setPickOnBounds(false);

    setTop(toolbar);
    // The overlay is stacked after the scroll pane, so the buttons stay over the corner while the
    // grid scrolls beneath them.
    setCenter(new StackPane(scrollPane, overlay));
  }

  /**
   * The pane that holds and places the widgets.
   */
  public final DashboardGridPane getPane() {
    return pane;
  }

  /**
   * Builds the widget's content and tells it that it is on the dashboard; a widget is attached
   * once.
   */
  public final void attach(final DashboardWidget widget) {
    // Map.put returns the previous value, so only the first call sees null and runs the setup;
    // later calls change nothing.
    if (widget.getProperties().put(ATTACHED, Boolean.TRUE) == null) {
      widget.ensureContent();
      widget.onAttached();
    }
  }

  /**
   * Refreshes every widget on the grid.
   */
  public final void refresh() {
    // Only the widgets now on the pane are refreshed.
    pane.widgets().forEach(DashboardWidget::refresh);
  }
}
