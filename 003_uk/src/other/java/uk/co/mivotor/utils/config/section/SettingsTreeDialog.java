package uk.co.mivotor.utils.config.section;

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

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialogs.alert.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.alert.AlertHandle;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonKind;
import uk.co.mivotor.utils.ui.text.flow.TextFlowFactory;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * A tree-based settings dialog presenting {@link SettingsNode} items organised as a hierarchy of pages and folders.
 *
 * <p>Subclasses must provide a root {@link SettingsNode} and implement
 * {@link #buildChildren(TreeItem, SettingsNode)} to construct the tree. Items are
 * registered via {@link #addItem(SettingsNode)} and removed via {@link #clearItems()} before calling
 * {@link #show(Window, DialogStateListener, String)} to open the dialog.
 *
 * <p>This dialog supports optional per-button callbacks via
 * {@link #setButtonHandler(Consumer)}, and remembers the previously selected page by
 * tracking its label identifier.
 */
public abstract class SettingsTreeDialog<T extends SettingsNode> {

    private static final Logger LOG = LogManager.getLogger(SettingsTreeDialog.class);
    protected final List<T> items = new ArrayList<>();

    // ---------------- fields ----------------

    protected final String title;
    protected final TreeView<T> treeView;
    private final BorderPane titleBar;
    private final ScrollPane contentScroll;
    private final VBox layout;
    private BorderPane pageContainer;
    protected String selectedPageId;
    protected AlertHandle dialog;
    protected Consumer<ButtonType> buttonHandler = null;
    protected DialogStateListener dialogListener = null;
    private VoidCallback onShow = null;

    // ---------------- construction ----------------

    /**
     * Constructs the dialog with default dimensions of 600 × 600 pixels.
     *
     * @param title           the dialog window title
     * @param selectedPageId  the label of the page to pre-select, or {@code null}
     *                        to select the first item
     */
    SettingsTreeDialog(String title, @Nullable String selectedPageId) {
        // Delegates with the default page size of 600 wide by 600 high; width goes to the content
        // scroll pane and height to the page container.
        this(title, selectedPageId, 600, 600);
    }

    /**
     * Main constructor with explicit dialog dimensions.
     *
     * @param title           the dialog window title
     * @param selectedPageId  the label of the page to pre-select, or {@code null}
     *                        to select the first item
     * @param width           the preferred width of the content scroll pane in pixels
     * @param height          the preferred height of the page container in pixels
     */
    SettingsTreeDialog(String title, @Nullable String selectedPageId, int width, int height) {
        this.title = title;
        this.selectedPageId = selectedPageId;

        // The root item is built from createRootNode() while the superclass constructor is still
        // running, so an override must not depend on fields a subclass has yet to assign.
        treeView = new TreeView<>(new TreeItem<>(createRootNode()));
        treeView.setShowRoot(false);
        treeView.setId("settings_tree_view");
        treeView.setMinWidth(140);
        // getTreeMaxWidth() is also an overridable call from the constructor; overrides should
        // return a constant.
        treeView.setMaxWidth(getTreeMaxWidth());
        treeView.setCellFactory(v -> new SettingsTreeCell());

        treeView.getSelectionModel().selectedItemProperty().addListener((observable, oldItem, newItem) -> {
            // The selection handler is deferred to the FX queue, so the title bar and content
            // update after the selection event has finished rather than inside it.
            Platform.runLater(() -> onSelectionChanged(oldItem, newItem));
        });

        treeView.getStyleClass().add("thin-border");

        titleBar = new BorderPane();
        titleBar.setPadding(new Insets(0, 0, 0, 10)); // left padding for content spacing

        contentScroll = new ScrollPane();
        contentScroll.setId("settings_scroll_pane");
        contentScroll.setPrefWidth(width);
        contentScroll.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
        contentScroll.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
        // Fit-to-width keeps pages from scrolling sideways; fit-to-height is decided per page in
        // onSelectionChanged.
        contentScroll.setFitToWidth(true);
        VBox.setVgrow(contentScroll, Priority.ALWAYS);

        layout = new VBox(15);
        layout.getChildren().setAll(titleBar, contentScroll);
        layout.setPadding(new Insets(5));

        pageContainer = new BorderPane();
        pageContainer.setCenter(layout);
        // The same pageContainer is reused by every show() call, so a second show places it in a
        // new Alert while its left slot is replaced with a fresh tree layout.
        pageContainer.setPrefHeight(height);
    }

    // ---------------- construction helper ----------------

    /**
     * Creates the root {@link SettingsNode} for the tree.
     *
     * <p>The root node itself is not visible in the tree view (the tree is
     * configured with {@code setShowRoot(false)}).
     */
    protected abstract T createRootNode();

    /**
     * Called once per registered item by {@link #show(Window, DialogStateListener, String)},
     * allowing subclasses to build the nested tree structure under {@code root}.
     *
     * @param root the {@link TreeItem} to populate with children
     * @param type the registered {@link SettingsNode} to add
     */
    protected abstract void buildChildren(TreeItem<T> root, T type);

    // ---------------- core API ----------------

    /**
     * Removes all items previously registered via {@link #addItem(SettingsNode)}.
     */
    public final void clearItems() {
        // Only clears the registration list; the tree keeps showing the old items until the next
        // show() rebuilds it.
        items.clear();
    }

    /**
     * Registers a settings node to be displayed in the tree.
     *
     * @param type the node to add
     */
    public void addItem(T type) {
        items.add(type);
    }

    /**
     * Sets a standard button click handler. Prefer {@link #addActionGuard(BooleanSupplier)}
     * for actions that should be blocked when a condition is not met.
     *
     * @param handler the callback to execute when a button is pressed
     */
    public final void setButtonHandler(Consumer<ButtonType> handler) {
        buttonHandler = handler;
    }

    /**
     * Sets a callback to run at the start of {@link #show(Window, DialogStateListener, String)}.
     *
     * @param onShow the callback
     */
    public final void setOnShow(VoidCallback onShow) {
        this.onShow = onShow;
    }

    /**
     * Adds a pre-validation guard to the default button. If {@code supplier}
     * returns {@code false}, the action event is consumed.
     *
     * @param supplier returns {@code true} to allow the action or {@code false} to block it
     */
    public final void addActionGuard(BooleanSupplier supplier) {
        // Requires show() to have run first, since dialog is null until then and the lookup would
        // throw a NullPointerException.
        ButtonType defaultType = getButtonType().getDefaultButton();
        // The guard is attached to the button of the current Alert only; after another show()
        // builds a new Alert, guards must be added again.
        Node defaultButton = ((Alert) dialog.getDialog()).getDialogPane().lookupButton(defaultType);

        defaultButton.addEventFilter(ActionEvent.ACTION, event -> {
            if (!supplier.getAsBoolean()) {
                // Consuming in an event filter stops the action before the button's own handlers
                // run, so the dialog stays open.
                event.consume(); // block the default action
            }
        });
    }

    /**
     * Displays the dialog, optionally selecting a specific page.
     *
     * <p>Rebuilds the tree content, applies the requested or remembered page selection,
     * builds the alert attached to {@code owner} and shows it.
     *
     * @param owner           the parent window for the dialog
     * @param dialogListener  optional listener for dialog size persistence, or {@code null}
     * @param selectPageId    the label of the page to open, or {@code null} to use the
     *                        previously selected page
     */
    public void show(
            Window owner,
            @Nullable DialogStateListener dialogListener,
            @Nullable String selectPageId
    ) {
        // Stored on every call, so passing null clears any listener from a previous show.
        this.dialogListener = dialogListener;

        if (onShow != null) {
            onShow.call();
        }

        // Rebuild the tree from the registered items
        TreeItem<T> rootItem = new TreeItem<>();
        // Items are built into a temporary root and then moved over, so buildChildren never sees
        // the items left in the visible tree from a previous show.
        items.forEach(item -> buildChildren(rootItem, item));

        treeView.getRoot().getChildren().clear();
        // Adding the children to the visible root moves them out of the temporary root, since a
        // TreeItem can have only one parent.
        treeView.getRoot().getChildren().addAll(rootItem.getChildren());

        // Created before selection so subclass controls in the tree panel exist when the selected
        // page first renders.
        var tree = createTreeLayout();

        // Precedence: explicit id, then the remembered id, then the first row. An id that matches
        // nothing also falls back to the first row.
        if (selectPageId != null) {
            // A page was requested explicitly.
            selectPageById(selectPageId);
        } else if (selectedPageId != null) {
            // selectedPageId is updated by onSelectionChanged, so this reopens the page last
            // viewed in this dialog instance.
            selectPageById(selectedPageId);
        } else {
            treeView.getSelectionModel().select(0);
        }

        TreeItem<T> selected = treeView.getSelectionModel().getSelectedItem();

        if (selected != null) {
            // Expanding the selected item shows its children when the selected row is a folder.
            selected.setExpanded(true);
        }

        VBox.setVgrow(treeView, Priority.ALWAYS);
        pageContainer.setLeft(tree);

        // Build new Alert
        dialog = new AlertBuilder(
                owner,
                title,
                pageContainer
        ).size(1000, 600).
                onButton(this::onButtonPressed).
                enabledWhen(this::isButtonEnabled).
                buttons(getButtonType()).
                build();

        if (dialogListener != null) {
            // The listener is given the dialog before restoreSize so it has a window to resize
            // before it is shown.
            dialogListener.setDialog(dialog.getDialog());
            dialogListener.restoreSize();
        }

        dialog.show();
    }

    /**
     * Returns {@code true} if the dialog exists and is currently showing.
     *
     * @return dialog visibility
     */
    public final boolean isShowing2() {
        // The cast assumes AlertBuilder always yields an Alert, as addActionGuard also does.
        return dialog != null && ((Alert) dialog.getDialog()).isShowing();
    }

    /**
     * Selects the given page in the tree and updates the content area.
     *
     * @param page the page to select
     */
    public void selectPage(T page) {
        // Deferred so it runs after any selection change already queued, and so it may be called
        // from a non-FX thread.
        Platform.runLater(() -> {
            // Pages are matched by label only; if two items share a label, the first one in tree
            // order wins.
            selectPageById(page.getLabel());

            TreeItem<T> selected = treeView.getSelectionModel().getSelectedItem();

            if (selected != null) {
                selected.setExpanded(true);
                treeView.scrollTo(treeView.getSelectionModel().getSelectedIndex());
            }
        });
    }

    // ---------- helpers ----------

    /**
     * Creates the left-hand tree panel. Subclasses may override to add surrounding controls.
     *
     * @return the tree container node
     */
    protected Node createTreeLayout() {
        VBox tree = new VBox(5);
        tree.getChildren().addAll(treeView);
        return tree;
    }

    // ---------- template hooks ----------

    /**
     * Called when any dialog button is clicked. Delegates to the registered button handler.
     *
     * @param buttonType the button that was pressed
     */
    protected void onButtonPressed(ButtonType buttonType) {
        if (buttonHandler != null) {
            buttonHandler.accept(buttonType);
        }
    }

    /**
     * Returns whether the given button should be enabled. The default button is only
     * enabled when all registered items are valid; other buttons are always active.
     *
     * @param buttonType the button to enable/disable
     * @return an observable boolean expression controlling the button's enabled state
     */
    protected BooleanExpression isButtonEnabled(ButtonType buttonType) {
        // Throws NoSuchElementException when no items are registered, even for non-default
        // buttons, because the reduce runs before the button check.
        BooleanExpression binding = items
                .stream()
                .map(SettingsNode::validBinding)
                .reduce(BooleanExpression::and)
                .orElseThrow();

        // With two items whose bindings are false and true, the default button stays disabled
        // until both are true.
        if (buttonType.getButtonData().isDefaultButton()) {
            return binding;
        } else {
            return new SimpleBooleanProperty(true);
        }
    }

    /**
     * Returns the button kind used by this dialog, {@link ButtonKind#DEFAULT} unless overridden.
     *
     * @return the button kind
     */
    protected ButtonKind getButtonType() {
        return ButtonKind.DEFAULT;
    }

    /**
     * Returns the maximum width of the tree panel in pixels.
     *
     * @return maximum tree width
     */
    protected double getTreeMaxWidth() {
        return 200.0;
    }

    /**
     * Called when the tree selection changes. Updates the breadcrumb title, user guide
     * panel, and page content area, then notifies the new node via {@link SettingsNode#onShown()}.
     *
     * @param oldItem the previously selected item, or {@code null}
     * @param newItem the newly selected item, or {@code null}
     */
    protected void onSelectionChanged(TreeItem<T> oldItem, TreeItem<T> newItem) {

        // Only proceed if a valid selection exists
        if (newItem == null || newItem.getParent() == null) {
            // No selection or root-level selection — ignore
            return;
        }

        // Remembered so a later show() without a page id returns to this page.
        selectedPageId = newItem.getValue().getLabel();

        // ----------- Compute breadcrumb -----------
        TreeItem<T> selected = newItem;
        LinkedList<T> breadcrumbs = new LinkedList<>();
        breadcrumbs.add(selected.getValue());
        TreeItem<T> cur = newItem;

        // Walk up the ancestors, stopping at the top or below a TextSettingsNode
        while (cur.getParent() != null && !(cur.getParent().getValue() instanceof TextSettingsNode)) {
            cur = cur.getParent();
            breadcrumbs.addFirst(cur.getValue());
        }

        // Set styled page title
        Label pageTitle = new Label(joinBreadcrumb(breadcrumbs, Labeled2::getName));
        pageTitle.setId("settings-index-ui-title");
        // The icon comes from the topmost breadcrumb entry, not the selected page.
        pageTitle.setGraphic(breadcrumbs.getFirst().getIcon());
        pageTitle.setGraphicTextGap(10);
        titleBar.setLeft(pageTitle);
        // No summary sets the right slot to null, which removes the user guide left by the
        // previous page.
        Node summary = selected.getValue().getSummary().map(SettingsTreeDialog::createUserGuide).orElse(null);
        titleBar.setRight(summary);

        // Logged with getText while the title uses getName, so the log line can differ from the
        // visible title.
        LOG.info("Settings page opened: {}", joinBreadcrumb(breadcrumbs, Labeled2::getText));

        // ----------- Update page content -----------
        Node raw = selected.getValue().getNode();
        // The page node is wrapped in a new BorderPane each time, which detaches it from the
        // previous wrapper.
        BorderPane paddedWrapper = new BorderPane(raw);
        BorderPane.setMargin(raw, new Insets(10, 10, 10, 10));
        contentScroll.setContent(paddedWrapper);
        // Indexable pages are stretched to the viewport height; others keep their preferred height
        // and scroll.
        contentScroll.setFitToHeight(selected.getValue().isIndexable());
        // onShown runs only after the content is installed in the scroll pane.
        newItem.getValue().onShown();
    }

    // ---------- helper ----------

    private void selectPageById(@Nonnull String pageId) {
        List<TreeItem<T>> itemList = new ArrayList<>();
        // Walks the whole tree including the hidden root, whose value may also match a label.
        collectItems(treeView.getRoot(), itemList);
        itemList
                .stream()
                .filter(i -> i.getValue().getLabel().equals(pageId))
                .findFirst()
                .ifPresentOrElse(
                        item -> treeView.getSelectionModel().select(item),
                        () -> treeView.getSelectionModel().select(0)
                );
    }

    private static Node createUserGuide(String page) {
        TextFlow textFlow = TextFlowFactory.create(Messages.get("configuration.user_guide", page));
        BorderPane root = new BorderPane();
        BorderPane.setMargin(textFlow, new Insets(5, 0, 0, 0));
        root.setCenter(textFlow);
        return root;
    }

    private static <N> String joinBreadcrumb(LinkedList<N> breadcrumbs, Function<? super N, String> mapper) {
        // For ["Spider", "Crawl"] this gives "Spider  ›  Crawl", with two spaces on each side of
        // the separator.
        return breadcrumbs.stream().map(mapper).collect(Collectors.joining("  ›  "));
    }

    private void collectItems(TreeItem<T> item, List<TreeItem<T>> acc) {
        // Null guard for a tree with no root item.
        if (item == null) {
            return;
        }

        acc.add(item);

        for (TreeItem<T> child : item.getChildren()) {
            collectItems(child, acc);
        }
    }
}
