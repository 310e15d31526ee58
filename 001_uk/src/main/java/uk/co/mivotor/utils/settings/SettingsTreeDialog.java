package uk.co.mivotor.utils.settings;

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
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.dialogs.alerts.SFAlert;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.BindingAggregates;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Base class of the settings dialogs, which show a navigation tree next to the selected page.
 *
 * @param <T> The type of the tree nodes.
 */
public abstract class SettingsTreeDialog<T extends ConfigNode> {
    /**
     * The logger.
     */
    private static final Logger LOG = LogManager.getLogger(SettingsTreeDialog.class);

    /**
     * The content or main pane.
     */
    private final BorderPane root;

    /**
     * All the settings elements.
     */
    protected final List<T> items;

    /**
     * The title of the dialog.
     */
    protected final String title;

    /**
     * The navigation tree view on the left-hand side.
     */
    protected final TreeView<T> treeView;

    /**
     * The slug of the item selected initially.
     */
    protected String initialSelection;

    /**
     * Where the selected page will be shown in the dialog.
     */
    private final VBox content;

    /**
     * The pane in the top of the selected page.
     */
    private final BorderPane headerPane;

    /**
     * The pane where the selected page will be shown in the dialog.
     */
    private final ScrollPane scrollPane;

    /**
     * The dialog if any.
     */
    private SFAlert dialog;

    /**
     * The handler for the pushed button.
     */
    protected Consumer<ButtonType> buttonHandler;

    /**
     * The callback invoked before the dialog is shown, if any.
     */
    private Action closeCallback;

    /**
     * Interface for attaching logic to show dimensions after opening the dialog and to store them after closing it.
     */
    protected DialogPlacement dialogSizer;

    /**
     * The constructor using the default size.
     */
    protected SettingsTreeDialog(final String title, @Nullable final String initialSelection) {
        // Default page size is 900 by 600 pixels, passed on as the scroll pane's preferred width
        // and the root pane's preferred height.
        this(title, initialSelection, 900, 600);
    }

    /**
     * The constructor.
     *
     */
    SettingsTreeDialog(final String title, @Nullable final String initialSelection, int width, int height) {
        items = new ArrayList<>();
        buttonHandler = null;
        dialogSizer = null;
        closeCallback = null;
        this.title = title;
        this.initialSelection = initialSelection;
        // The root item holds a dummy node and is hidden, so every settings node added later
        // appears as a top-level entry.
        final var treeRoot = new TreeItem<>(createRootNode());
        treeView = new TreeView<>(treeRoot);
        treeView.setShowRoot(false);
        treeView.setId("settings_tree_view");
        treeView.setMinWidth(140.0);
        treeView.setMaxWidth(getTreeWidth());
        treeView.setCellFactory(item -> new ValidationTreeCell<>());
        // The page is swapped on a later pulse, after the selection change has finished, so the
        // content is never rebuilt while the tree is still processing the change.
        treeView.getSelectionModel().selectedItemProperty()
                .addListener((value, oldItem, newItem) ->
                        Platform.runLater(() -> showSelectedPage(oldItem, newItem)));
        treeView.getStyleClass().add("thin-border");
        headerPane = new BorderPane();
        headerPane.setPadding(new Insets(0.0, 0.0, 0.0, 10.0));
        scrollPane = new ScrollPane();
        scrollPane.setId("settings_scroll_pane");
        scrollPane.setPrefWidth(width);
        scrollPane.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
        scrollPane.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
        scrollPane.setFitToWidth(true);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        content = new VBox(15.0);
        // Header first, then the scroll pane, which alone grows vertically to fill the remaining
        // height.
        content.getChildren().setAll(headerPane, scrollPane);
        content.setPadding(new Insets(5.0));
        root = new BorderPane();
        root.setCenter(content);
        root.setPrefHeight(height);
    }

    /**
     * Clear all items.
     */
    public final void clearItems() {
        items.clear();
    }

    /**
     * Adds the specified item to the settings tree.
     */
    public void addItem(T item) {
        items.add(item);
    }

    /**
     * Finds and returns the window this pane is attached to.
     *
     * @return The window.
     */
    public final Window getWindow() {
        return FxThreads.findOwnerWindow(root);
    }

    /**
     * Binds the specified lambda to a handler on a button push in the dialog.
     *
     */
    public final void setButtonHandler(Consumer<ButtonType> buttonHandler) {
        this.buttonHandler = buttonHandler;
    }

    /**
     * Registers the specified lambda as callback invoked before the dialog is shown.
     */
    public final void setCloseCallback(final Action closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Shows this pane in a dialog with the specified owner window. The initial selected node is the one matching the
     * specified key.
     */
    protected final void show(final Window owner, DialogPlacement sizer, @Nullable final String key,
                              final BooleanSupplier canSave, final Runnable resetAction) {
        // The sizer must be stored before the dialog is built, because the button handler of a
        // subclass reads it when a button is pushed.
        dialogSizer = sizer;
        if (closeCallback != null) {
            closeCallback.call();
        }
        var selectedKey = key;
        // populate the tree
        final var root = new TreeItem<T>();
        // Items are built under a throwaway root and then moved across, so the visible root keeps
        // its own dummy value and is emptied of any items from an earlier show.
        items.forEach(item -> addTreeItem(root, item));
        treeView.getRoot().getChildren().clear();
        treeView.getRoot().getChildren().addAll(root.getChildren());
        // now that all tree items are available, add the tree
        final var navigation = createNavigation();
        // select item
        if (selectedKey != null) {
            selectByKey(selectedKey);
        } else if (initialSelection != null) {
            selectByKey(initialSelection);
        } else {
            treeView.getSelectionModel().select(0);
        }
        // make sure it shows
        final var treeItem = treeView.getSelectionModel().getSelectedItem();
        if (treeItem != null) {
            treeItem.setExpanded(true);
        }
        VBox.setVgrow(treeView, Priority.ALWAYS);
        // add navigation
        this.root.setLeft(navigation);
        // create dialog
        dialog = new ButtonDialog(owner, title, this.root)
                .minimumSize(1000, 600)
                .onClose(this::handleButton)
                .inputValidProperty(this::createEnabledBinding)
                .buttonSet(getButtonSet())
                .setContent(new ValidationSummary(BindingAggregates.sumBinding(items.stream()
                        .map(ConfigNode::errorCountProperty)
                        .toList())).getNode())
                .build();
        // Restores a stored size, if the sizer has one, before the dialog is shown.
        if (dialogSizer != null) {
            dialogSizer.attachDialog(dialog.getDialog());
            dialogSizer.onClose();
        }
        // add event filter to be able to prevent closing the dialog if the
        // current item disallows it
        final Node button = dialog.getDialog()
                .getDialogPane()
                .lookupButton(getButtonSet().getPrimary());
        button.addEventFilter(ActionEvent.ACTION, event -> {
            if (canSave.getAsBoolean()) {
                resetAction.run();
            } else {
                event.consume();
            }
        });
        // open the dialog
        dialog.show();
    }

    /**
     * Returns whether the dialog exists and is currently showing.
     */
    public final boolean isShowing() {
        return dialog != null && dialog.getDialog().isShowing();
    }

    /**
     * Selects the item matching the slug of the specified node.
     *
     * @param node The node to select.
     */
    public void refreshSelection(T node) {
        // Deferred so it runs after any pending tree changes and after the page-swap listener it
        // triggers has been queued.
        Platform.runLater(() -> {
            selectByKey(node.getSlug());
            final var item = treeView.getSelectionModel().getSelectedItem();
            if (item != null) {
                item.setExpanded(true);
                treeView.scrollTo(treeView.getSelectionModel().getSelectedIndex());
            }
        });
    }

    /**
     * Creates the navigation control on the left-hand side.
     * @return The navigation control.
     */
    protected Node createNavigation() {
        var box = new VBox(5.0);
        box.getChildren().addAll(treeView);
        return box;
    }

    /**
     * Called when one of the dialog buttons is pushed.
     * @param type The button type.
     */
    protected void handleButton(ButtonType type) {
        if (buttonHandler != null) {
            buttonHandler.accept(type);
        }
    }

    /**
     * Calculates when the specified button may be used.
     *
     * @param buttonType The button to check.
     * @return The expression when the button is to be enabled.
     */
    protected BooleanExpression createEnabledBinding(ButtonType buttonType) {
        // Throws when there are no items, so a dialog must hold at least one node before it is
        // shown.
        var allValid = items.stream()
                .map(ConfigNode::validProperty)
                .reduce(BooleanExpression::and)
                .orElseThrow();
        // Only the default button waits for every item to be valid; all other buttons stay
        // enabled.
        if (buttonType.getButtonData().isDefaultButton()) {
            return allValid;
        }
        return new SimpleBooleanProperty(true);
    }

    /**
     * Returns the button set.
     * @return The button set.
     */
    protected DialogButtons getButtonSet() {
        return DialogButtons.OK_CANCEL;
    }

    /**
     * Returns the width of the tree.
     * @return The width.
     */
    protected double getTreeWidth() {
        return 200.0;
    }

    /**
     * Shows the selected page in the dialog.
     */
    protected void showSelectedPage(final TreeItem<T> oldItem, final TreeItem<T> newItem) {
        // A missing selection or the hidden root item shows no page and keeps the previous one.
        if ((newItem == null) || (newItem.getParent() == null)) {
            return;
        }
        initialSelection = newItem.getValue().getSlug(); // remembered for the next time the dialog is shown
        // path from the top-level node down to the selected node
        class UiPath {
            private final LinkedList<ConfigNode> nodes = new LinkedList<>();

            private UiPath(ConfigNode selectedNode, TreeItem<T> initialItem) {
                nodes.add(selectedNode);
                var parent = initialItem.getParent();
                // The walk stops at the placeholder root, so the hidden root's name never appears
                // in the header path.
                while (parent != null && !(parent.getValue() instanceof PlaceholderSettingsNode)) {
                    nodes.addFirst(parent.getValue());
                    parent = parent.getParent();
                }
            }

            private String toString(Function<ConfigNode, String> mapper) {
                return nodes.stream()
                        .map(mapper)
                        .collect(Collectors.joining("  \u203a  "));
            }

            private Node getIcon() {
                // The icon is taken from the top-level node of the path, not from the selected
                // node.
                return nodes.getFirst().getIcon();
            }
        }
        final var path = new UiPath(newItem.getValue(), newItem);
        // Create header title
        final var title = new Label(path.toString(ConfigNode::getLocalizedName));
        title.setId("settings-index-ui-title");
        title.setGraphic(path.getIcon());
        title.setGraphicTextGap(10.0);
        headerPane.setLeft(title);
        // Create help link
        final var help = newItem.getValue().getDescription2().map(page -> createHelpNode(page)).orElse(null);
        headerPane.setRight(help);
        // Show selected page in scroll pane
        LOG.info("Settings page opened: {}", path.toString(ConfigNode::getDevName));
        final var selected = newItem.getValue().createContent();
        final var nodeBox = new BorderPane(selected);
        BorderPane.setMargin(selected, new Insets(10.0, 10.0, 10.0, 10.0));
        scrollPane.setContent(nodeBox);
        // Only pages that report they can close are stretched to the viewport height; the others
        // keep their own height and scroll.
        scrollPane.setFitToHeight(newItem.getValue().canClose());
        // Make the selected pane to refresh itself
        newItem.getValue().onShown();
    }

    /**
     * Creates the dummy node that will be the root of the settings tree.
     *
     * @return The root settings node.
     */
    protected abstract T createRootNode();

    /**
     * Creates a tree item for the specified item.
     *
     * @param item The item.
     */
    protected abstract void addTreeItem(TreeItem<T> root, T item);

    /**
     * Selects the tree node that matches the specified key.
     *
     * @param key non-null
     */
    private void selectByKey(@Nonnull final String key) {
        // Searches the whole tree depth first, including the hidden root; when no slug matches,
        // the first row is selected instead.
        final var items = new ArrayList<TreeItem<T>>();
        collectItems(treeView.getRoot(), items);
        items.stream()
                .filter(item -> item.getValue().getSlug().equals(key))
                .findFirst()
                .ifPresentOrElse(item -> treeView.getSelectionModel().select(item),
                        () -> treeView.getSelectionModel().select(0));
    }
    /**
     * Returns the help link for the specified page.
     *
     */
    private static Node createHelpNode(String page) {
        final var documentation = TextFlows.newTextFlow(UiStrings.translate("configuration.user_guide", page));
        final var result = new BorderPane();
        BorderPane.setMargin(documentation, new Insets(5.0, 0.0, 0.0, 0.0));
        result.setCenter(documentation);
        return result;
    }

    /**
     * Collects all items starting from the specified item.
     *
     * @param item  The item to start from.
     * @param items The list to receive found items.
     */
    private void collectItems(TreeItem<T> item, List<TreeItem<T>> items) {
        if (item != null) {
            items.add(item);
            for (final var child : item.getChildren()) {
                collectItems(child, items);
            }
        }
    }
}
