/*
 * An abstract JavaFX settings dialog. The left side holds a tree of items, and the right side
 * holds a header and a scrolling area that shows the selected item's pane. Subclasses supply the
 * root value and decide how each item becomes tree nodes. show() rebuilds the tree from the items
 * list, picks the starting selection and builds the dialog. Each selection change is deferred with
 * Platform.runLater into updateSelection, which rebuilds the breadcrumb header, the optional user
 * guide and the content. Button enabling and handling go through overridable methods, and
 * addCloseGuard needs show() to have run first.
 */
package uk.co.mivotor.utils.e.b;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * <p>Class that handles all the UI/Layout set up for a settings dialog.</p>
 *
 * <p>It allows a pane to be provided by each item in the tree, this pane is added to the dialog at the relevant time</p>
 *
 * @param <T> The settings item type that populates the tree
 */
public abstract class BaseSettingsDialog<T extends id1042291041> {
  private static final Logger       LOGGER        = LogManager.getLogger(
          BaseSettingsDialog.class);
  private              BorderPane   root;
  /**
   * Items are kept in the order they were added, and show() turns each into tree nodes in that
   * order. buttonEnabled needs at least one item.
   */
  protected final      List<T>      items         = new ArrayList<>();
  protected final      String       title;
  protected final      TreeView<T>  tree;
  /**
   * Holds the key of the page opened last. updateSelection overwrites it, so a later show() with
   * no explicit key reopens the same page.
   */
  protected            String       currentKey;
  /**
   * Stays null until show() runs. addCloseGuard and isShowing read it.
   */
  protected            uk.co.mivotor.utils.V.c.b.id234677204 dialog;
  /**
   * An optional callback; handleButton skips it while it is null.
   */
  protected            Consumer<ButtonType> buttonHandler = null;
  protected            id1310657467 shownListener = null;

  private final VBox       column;
  private final BorderPane header;
  private final ScrollPane contentScroll;

  private uk.co.mivotor.utils.q.id142006137 beforeShow = null;

  BaseSettingsDialog(String title, @Nullable String currentId) {
    this(title, currentId, 600, 600);
  }

  /**
   * Builds only the layout; the tree stays empty until show() fills it from items. width becomes
   * the scroll pane's preferred width, and height becomes the root's preferred height.
   */
  BaseSettingsDialog(String title, @Nullable String currentId, int width, int height) {
    this.title = title;
    this.currentKey = currentId;
    // Tree element
    var treeUi = new TreeView<T>(new TreeItem<>(this.createRoot()));
    treeUi.setShowRoot(false);
    treeUi.setId("settings_tree_view");
    treeUi.setMinWidth(140);
    treeUi.setMaxWidth(this.treeMaxWidth());
    treeUi.setCellFactory(value -> new id142006137());
    // The listener defers updateSelection with Platform.runLater, so the header and content are
    // rebuilt after the selection event has finished being delivered.
    treeUi.getSelectionModel().selectedItemProperty()
            .addListener((observable, oldSelectedIndex, newSelectedIndex) -> Platform.runLater(() ->
                            this.updateSelection(oldSelectedIndex, newSelectedIndex)
                    )
            );
    treeUi.getStyleClass().add("thin-border");
    this.tree = treeUi;

    var header = new BorderPane();
    header.setPadding(new Insets(0, 0, 0, 10));
    this.header = header;

    var scroll = new ScrollPane();
    scroll.setId("settings_scroll_pane");
    scroll.setPrefWidth(width);
    scroll.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
    scroll.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
    scroll.setFitToWidth(true);
    // Lets the scroll pane take the spare vertical space in the column below the header.
    VBox.setVgrow(scroll, Priority.ALWAYS);
    this.contentScroll = scroll;

    this.column = new VBox(15);
    this.column.getChildren().setAll(this.header, this.contentScroll);
    this.column.setPadding(new Insets(5));

    this.root = new BorderPane();
    this.root.setCenter(this.column);
    root.setPrefHeight(height);
  }

  public final void clearItems() {
    this.items.clear();
  }

  public void addItem(T settingsItem) {
    this.items.add(settingsItem);
  }

  public final void setButtonHandler(Consumer<ButtonType> buttonHandler) {
    this.buttonHandler = buttonHandler;
  }

  public final void setBeforeShow(uk.co.mivotor.utils.q.id142006137 beforeShow) {
    this.beforeShow = beforeShow;
  }

  /**
   * Must be called after show(), because it reads the dialog built there. When shouldClose returns
   * false, the ACTION event is consumed in a filter, so it never reaches the button's own handlers
   * and the click has no effect.
   */
  public final void addCloseGuard(BooleanSupplier shouldClose) {
    final var closeButton = ((Alert) this.dialog.id406866189()).getDialogPane()
            .lookupButton(buttonSet().id142006137());
    closeButton.addEventFilter(ActionEvent.ACTION, event -> {
      if (!shouldClose.getAsBoolean()) {
        event.consume();
      }
    });
  }

  public void show(Window owner, @Nullable id1310657467 listener, @Nullable String selected) {
    this.shownListener = listener;

    // beforeShow runs first, so it can still change items before they are turned into tree nodes.
    if (this.beforeShow != null) {
      this.beforeShow.call();
    }

    // Build the tree items
    TreeItem<T> hiddenRoot = new TreeItem<>(null);
    items.forEach(node -> this.addNode(hiddenRoot, node));
    tree.getRoot().getChildren().clear();
    tree.getRoot().getChildren().addAll(hiddenRoot.getChildren());

    var settingsPane = buildContent();

    // The starting page is chosen in this order: the explicit key, then currentKey, then row 0.
    // selectKey also falls back to row 0 when the key is not found. For example, with selected
    // null and currentKey kept from an earlier visit, that page reopens.
    if (selected != null) {
      this.selectKey(selected);
    } else if (currentKey != null) {
      this.selectKey(currentKey);
    } else {
      tree.getSelectionModel().select(0);
    }

    // Expand the selected group
    var selectedItem = this.tree.getSelectionModel().getSelectedItem();
    if (selectedItem != null) {
      selectedItem.setExpanded(true);
    }

    VBox.setVgrow(tree, Priority.ALWAYS);
    root.setLeft(settingsPane);

    // handleButton and buttonEnabled are passed as method references, so subclass overrides decide
    // what each button does and when it is enabled.
    dialog = new uk.co.mivotor.utils.V.c.b.id1986286646(owner, title, root)
            .id1986286646(1000, 600)
            .id1986286646((Consumer<ButtonType>) this::handleButton)
            .id1986286646((Function<ButtonType, BooleanExpression>) this::buttonEnabled)
            .id1986286646(buttonSet())
            .id1986286646();

    // The listener receives the dialog's id406866189 result before dialog.id142006137 is called.
    if (listener != null) {
      listener.id1986286646(dialog.id406866189());
      listener.id185793919();
    }
    dialog.id142006137();
  }

  public final boolean isShowing() {
    // Returns false before the first show(), while dialog is still null.
    return this.dialog != null && ((Alert) this.dialog.id406866189()).isShowing();
  }

  public void refreshItem(T settingsItem) {
    // Deferred with Platform.runLater. It selects the node whose key matches (falling back to row
    // 0), then expands it and scrolls to it.
    Platform.runLater(() -> {
      this.selectKey(settingsItem.id234677204());
      // Expand the selected group
      var selectedItem = this.tree.getSelectionModel().getSelectedItem();
      if (selectedItem != null) {
        selectedItem.setExpanded(true);
        this.tree.scrollTo(this.tree.getSelectionModel().getSelectedIndex());
      }
    });
  }

  protected Node buildContent() {
    final var layout = new VBox(5);
    layout.getChildren().addAll(tree);
    return layout;
  }

  protected void handleButton(ButtonType buttonType) {
    if (buttonHandler != null) {
      buttonHandler.accept(buttonType);
    }
  }

  /**
   * The default button is bound to the and of every item's r_ expression, so a single false item
   * disables it; other buttons stay enabled. An empty items list makes orElseThrow throw
   * NoSuchElementException.
   */
  protected BooleanExpression buttonEnabled(final ButtonType buttonType) {
    BooleanExpression nodesValid = items.stream()
            .map(item -> item.r_())
            .reduce(BooleanExpression::and)
            .orElseThrow();

    return buttonType.getButtonData().isDefaultButton()
            ? nodesValid
            : new SimpleBooleanProperty(true);
  }

  protected uk.co.mivotor.utils.V.c.c.id1986286646 buttonSet() {
    return uk.co.mivotor.utils.V.c.c.id1986286646.id1986286646;
  }

  protected double treeMaxWidth() {
    return 200;
  }

  protected void updateSelection(final TreeItem<T> oldValue, final TreeItem<T> newValue) {
    // Null means the selection was cleared, and a node with no parent is the tree root; in both
    // cases the header and content stay as they were.
    if (newValue == null || newValue.getParent() == null) {
      return;
    }

    this.currentKey = newValue.getValue().id234677204();

    // Build the breadcrumb for this page
    final LinkedList<T> breadcrumbs = new LinkedList<>();

    // Walks up from the selected node, prepending each value so the list runs from the top
    // ancestor down to the page. It stops once the next parent is null or holds an id1088717679
    // value, and that value is not added. For example, with root > A > B, selecting B gives [A, B]
    // when the root's value is an id1088717679.
    TreeItem<T> breadcrumbItem = newValue;
    // We deliberately do not add the root node to the breadcrumb!
    while (breadcrumbItem != null) {
      breadcrumbs.addFirst(breadcrumbItem.getValue());
      breadcrumbItem = breadcrumbItem.getParent();
      // Stop at the root item of the tree
      if (breadcrumbItem != null && !(breadcrumbItem.getValue() instanceof id1088717679)) {
        continue;
      }
      break;
    }

    // Group title
    var groupTitle = new Label(joinNames(breadcrumbs, id558649308::id1986286646));
    groupTitle.setId("settings-index-ui-title");
    final var graphic = breadcrumbs.getFirst().id();
    groupTitle.setGraphic(graphic);
    groupTitle.setGraphicTextGap(10);

    header.setLeft(groupTitle);

    // An empty Optional sets the right side to null, which removes the previous page's user guide.
    final var helpGuideOptional = newValue.getValue().id406866189()
            .map(BaseSettingsDialog::buildUserGuide);
    header.setRight(helpGuideOptional.orElse(null));

    LOGGER.info("Settings page opened: {}", joinNames(breadcrumbs, id558649308::id142006137));

    final var pane = newValue.getValue().id2017611188();

    // Each selection wraps the item's pane in a new BorderPane with a 10-pixel margin and replaces
    // the scroll content.
    BorderPane box = new BorderPane(pane);
    BorderPane.setMargin(pane, new Insets(10, 10, 10, 10));
    contentScroll.setContent(box);

    final var fitProperty = newValue.getValue().w_();
    contentScroll.setFitToHeight(fitProperty);

    // Called last, after the new pane is already in the scroll pane.
    newValue.getValue().id1088717679();
  }

  protected abstract T createRoot();

  protected abstract void addNode(TreeItem<T> node, T newNode);

  /**
   * Searches every node depth-first, including the tree root. The first node whose id234677204
   * equals the key is selected, and with no match row 0 is selected.
   */
  private void selectKey(@Nonnull String currentId) {
    final List<TreeItem<T>> treeItems = new ArrayList<>();
    this.collectItems(tree.getRoot(), treeItems);
    treeItems.stream().filter(item -> item.getValue().id234677204().equals(currentId))
            .findFirst()
            .ifPresentOrElse(
                    item -> tree.getSelectionModel().select(item),
                    () -> tree.getSelectionModel().select(0)
            );
  }

  /**
   * Looks up the "configuration.user_guide" text for the page key and wraps the resulting TextFlow
   * with a 5-pixel top margin.
   */
  private static Node buildUserGuide(String currentKey) {
    TextFlow content = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(
            uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.user_guide", currentKey));

    BorderPane userGuideContainer = new BorderPane();
    BorderPane.setMargin(content, new Insets(5, 0, 0, 0));

    userGuideContainer.setCenter(content);
    return userGuideContainer;
  }

  private static <E> String joinNames(final LinkedList<E> names, final Function<? super E, String> callback) {
    return names
            .stream()
            .map(callback)
            .collect(Collectors.joining("  ›  "));
  }

  /**
   * Pre-order traversal: each node is added before its children, so results follow the on-screen
   * order. A null root adds nothing.
   */
  private void collectItems(final TreeItem<T> root, final List<TreeItem<T>> results) {
    if (root == null) { return; }
    results.add(root);
    for (final var item : root.getChildren()) {
      this.collectItems(item, results);
    }
  }
}
