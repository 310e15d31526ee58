/*
 * Builds and shows a settings dialog with a tree of items on the left and the selected item's page
 * on the right. Callers add items, then show builds the tree through the subclass's populate,
 * selects a page, and creates the dialog with a footer that counts errors. It then applies any
 * stored size. Selecting a tree item, deferred with Platform.runLater, updates selectedKey, the
 * header path, the guide link and the scrolled page. The OK button is enabled only while every
 * item is valid, and its action runs onOk only when okAllowed agrees.
 */
package uk.co.mivotor.utils.f.b;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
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
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Labeled;

public abstract class SettingsPage<T extends SettingItem> {
    private final static Logger LOG = LogManager.getLogger(SettingsPage.class);

    /**
     * body holds content in its centre and the tree pane on its left, and content stacks header
     * above scrollPane.
     */
    private final BorderPane body;
    private final ScrollPane scrollPane;
    private final VBox content;
    private final BorderPane header;

    protected final String title;
    protected final TreeView<T> tree;
    protected final List<T> items = new ArrayList<>();
    /**
     * Key of the last opened page, kept across show calls so a later show returns there unless a
     * pageKey is passed.
     */
    protected String selectedKey;
    /**
     * When null, button results are ignored.
     */
    protected Consumer<ButtonType> buttonHandler = null;
    protected DialogSizing dialogSizing = null;
    private uk.co.mivotor.utils.r.VoidCall onShow = null;
    /**
     * Null until show runs, which is why isShowing checks it.
     */
    private uk.co.mivotor.utils.W.d.b.AlertDialog dialog;

    protected SettingsPage(String title, @Nullable String selectedKey) {
        // Defaults give the scroll pane a 900 px preferred width and the body a 600 px preferred
        // height.
        this(title, selectedKey, 900, 600);
    }

    SettingsPage(String title, @Nullable String selectedKey, int prefWidth, int prefHeight) {
        this.title = title;
        this.selectedKey = selectedKey;
        // createTree calls the overridable rootItem and treeMaxWidth before the subclass
        // constructor has run, so these must not rely on subclass fields.
        this.tree = createTree();

        // Order matters: createContent uses header and scrollPane, and createBody uses content.
        this.header = createHeader();
        this.scrollPane = createScrollPane(prefWidth);
        this.content = createContent();
        this.body = createBody(prefHeight);
    }

    public final void clearItems() {
        items.clear();
    }

    public final void addItem(T item) {
        items.add(item);
    }

    public final void setButtonHandler(Consumer<ButtonType> handler) {
        this.buttonHandler = handler;
    }

    /**
     * pageKey picks the first page to open. If it is null, selectedKey is used, and then the first
     * row.
     */
    protected final void show(Window owner, DialogSizing sizing, @Nullable String pageKey, BooleanSupplier okAllowed, Runnable onOk) {
        this.dialogSizing = sizing;

        if (this.onShow != null) {
            this.onShow.call();
        }

        buildLayout(pageKey);

        final var footerNode = createFooter();

        dialog = new uk.co.mivotor.utils.W.d.b.DialogBuilder(owner, title, body)
                .size(1000, 600)
                .onResult(this::onButton)
                .disable(this::buttonEnabled)
                .buttons(buttonSet().getButtons()).button(buttonSet().getPrimary())
                .content(footerNode)
                .build();

        // Sizing runs after the dialog is built, so applySize has a pane to resize.
        if (this.dialogSizing != null) {
            this.dialogSizing.setDialog(dialog.getDialog());
            this.dialogSizing.applySize();
        }

        // Needs the built dialog, because it looks up the primary button in the dialog's pane.
        bindAction(okAllowed, onOk);

        dialog.show();
    }

    public final boolean isShowing() {
        if (dialog != null) {
            return dialog.getDialog().isShowing();
        }
        return false;
    }

    protected Node createLeftPane() {
        VBox vbox = new VBox(5);
        vbox.getChildren().addAll(tree);

        return vbox;
    }

    protected void onButton(ButtonType buttonType) {
        if (buttonHandler != null) {
            buttonHandler.accept(buttonType);
        }
    }

    protected BooleanExpression buttonEnabled(ButtonType buttonType) {
        // ANDs the valid expression of every item, and orElseThrow means items must not be empty
        // here. Only the default button is tied to this result, and all other buttons stay
        // enabled.
        BooleanExpression valid = items.stream().map(SettingItem::validProperty).reduce(BooleanExpression::and).orElseThrow();

        if (buttonType.getButtonData().isDefaultButton()) {
            return valid;
        }

        return new SimpleBooleanProperty(true);
    }

    protected uk.co.mivotor.utils.W.d.c.ButtonLayout buttonSet() {
        return uk.co.mivotor.utils.W.d.c.ButtonLayout.OK_CANCEL;
    }

    protected double treeMaxWidth() {
        return 200;
    }

    protected void onItemChanged(TreeItem<T> oldItem, TreeItem<T> newItem) {
        // newItem is null when the selection is cleared, and an item without a parent is the
        // hidden root.
        if (newItem == null || newItem.getParent() == null) {
            return; // Root node opened
        }

        selectedKey = newItem.getValue().getKey();

        showPage(newItem);

        // Runs after the page is shown, so the item's content is already in the scroll pane.
        newItem.getValue().onSelected();
    }

    protected abstract T rootItem();

    protected abstract void populate(TreeItem<T> root, T rootItem);

    private void bindAction(BooleanSupplier okAllowed, Runnable onOk) {
        var okId = buttonSet().getPrimary();
        Node node = dialog.getDialog().getDialogPane().lookupButton(okId);
        // An event filter runs before the button's own handling, and consuming the event keeps the
        // dialog from acting on OK when okAllowed is false.
        node.addEventFilter(ActionEvent.ACTION, event -> {
            if (okAllowed.getAsBoolean()) {
                onOk.run();
            } else {
                event.consume();
            }
        });
    }

    private Node createFooter() {
        // Sums the countProperty of every item into one count that ValidationSummary displays.
        final var errorCountExpression = errorCountExpression();
        return new ValidationSummary(errorCountExpression).getNode();
    }

    private IntegerExpression errorCountExpression() {
        return uk.co.mivotor.utils.W.f.b.NumberBindings.sumOf(items.stream().map(SettingItem::countProperty).toList());
    }

    private void buildLayout(@Nullable String pageKey) {
        // The tree is rebuilt on every show, so items added or cleared since the last show take
        // effect.
        populateTree();

        Node leftPane = createLeftPane();
        selectPage(pageKey);

        VBox.setVgrow(tree, Priority.ALWAYS);
        body.setLeft(leftPane);
    }

    private void populateTree() {
        // A scratch root collects populate's output, so the real root keeps its rootItem value;
        // its children are then moved across.
        final var root = new TreeItem<T>();

        items.forEach(item -> populate(root, item));

        tree.getRoot().getChildren().clear();
        tree.getRoot().getChildren().addAll(root.getChildren());
    }

    private void selectPage(@Nullable String pageKey) {
        if (pageKey != null) {
            selectByKey(pageKey);
        } else if (selectedKey != null) {
            selectByKey(selectedKey);
        } else {
            // Row 0 is the first visible item, because the root is hidden.
            tree.getSelectionModel().select(0);
        }
        final var item = tree.getSelectionModel().getSelectedItem();
        // Expands the chosen item so its children are visible.
        if (item != null) {
            item.setExpanded(true);
        }
    }

    private void showPage(TreeItem<T> treeItem) {
        final var path = pathTo(treeItem);
        final var title = new Label(joinPath(path, Labeled::getLabel));
        title.setId("settings-index-ui-title");
        // The graphic comes from the top of the path, not from the selected item.
        title.setGraphic(path.getFirst().getHeaderGraphic());
        title.setGraphicTextGap(10);

        header.setLeft(title);

        final var guideKey = treeItem.getValue().getGuideKey();
        // An item without a guide key clears the right side of the header.
        header.setRight(guideKey.map(SettingsPage::guideNode).orElse(null));

        LOG.info("Settings page opened: {}", joinPath(path, Labeled::getLabel));

        Node uiContent = treeItem.getValue().getContent();
        // Wrapping the page in a new BorderPane gives it a 10 px margin inside the scroll pane.
        BorderPane borderPane = new BorderPane(uiContent);
        BorderPane.setMargin(uiContent, new Insets(10));
        scrollPane.setContent(borderPane);
        scrollPane.setFitToHeight(treeItem.getValue().fitToHeight());
    }

    private void selectByKey(@Nonnull String key) {
        // Gathers every tree item, parents before children. The first item whose key matches wins,
        // and an unknown key falls back to row 0.
        List<TreeItem<T>> items = new ArrayList<>();
        collect(tree.getRoot(), items);

        items.stream()
                .filter(item -> item.getValue().getKey().equals(key))
                .findFirst()
                .ifPresentOrElse(item -> tree.getSelectionModel().select(item), () -> tree.getSelectionModel().select(0));
    }

    private static BorderPane createHeader() {
        var pane = new BorderPane();
        pane.setPadding(new Insets(0, 0, 0, 10));
        return pane;
    }

    private VBox createContent() {
        VBox vbox = new VBox(15);
        vbox.getChildren().setAll(header, scrollPane);
        vbox.setPadding(new Insets(5));
        return vbox;
    }

    private BorderPane createBody(int prefHeight) {
        var borderPane = new BorderPane();
        borderPane.setCenter(content);
        borderPane.setPrefHeight(prefHeight);
        return borderPane;
    }

    private static ScrollPane createScrollPane(int prefWidth) {
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setId("settings_scroll_pane");
        scrollPane.setPrefWidth(prefWidth);
        scrollPane.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
        scrollPane.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
        scrollPane.setFitToWidth(true);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        return scrollPane;
    }

    private TreeView<T> createTree() {
        TreeView<T> tree = new TreeView<>(new TreeItem<>(rootItem()));
        tree.setShowRoot(false);
        tree.setId("settings_tree_view");
        tree.setMinWidth(140);
        tree.setMaxWidth(treeMaxWidth());
        tree.setCellFactory(param -> new SettingsTreeCell<>(this));
        // runLater defers the page change until the selection change has finished being handled.
        tree.getSelectionModel().selectedItemProperty().addListener((observableValue, treeItem, t1) -> {
            Platform.runLater(() -> onItemChanged(treeItem, t1));
        });
        tree.getStyleClass().add("thin-border");

        return tree;
    }

    /**
     * Orders items from the top ancestor down to the given item. For example, Network under
     * General under a BlankItem root gives General, then Network.
     */
    private static LinkedList<SettingItem> pathTo(TreeItem item) {
        var list = new LinkedList<SettingItem>();
        list.add((SettingItem) item.getValue());
        var parent = item.getParent();
        // Walks up until the tree root or a BlankItem value is reached; the walk stops before
        // that value, so it is not in the path.
        while (parent != null && !(parent.getValue() instanceof BlankItem)) {
            list.addFirst((SettingItem) parent.getValue());
            parent = parent.getParent();
        }
        return list;
    }

    private static Node guideNode(String key) {
        // The message is formatted with the guide key.
        TextFlow link = uk.co.mivotor.utils.W.f.b.TextFlows.createTextFlow(uk.co.mivotor.utils.x.Messages.getString("configuration.user_guide", key));
        var guidePane = new BorderPane();
        BorderPane.setMargin(link, new Insets(5, 0, 0, 0));
        guidePane.setCenter(link);
        return guidePane;
    }

    /**
     * Joins the labels with a chevron padded by two spaces on each side, for example "General  ›
     * Network".
     */
    private static String joinPath(LinkedList path, Function<SettingItem, String> id) {
        return (String) path.stream()
                .map(id)
                .collect(Collectors.joining("  ›  "));
    }

    /**
     * Adds the item before its children, and a null item adds nothing.
     */
    private void collect(TreeItem<T> item, List<TreeItem<T>> items) {
        if (item == null) {
            return;
        }

        items.add(item);

        for (var child : item.getChildren()) {
            collect(child, items);
        }
    }
}
