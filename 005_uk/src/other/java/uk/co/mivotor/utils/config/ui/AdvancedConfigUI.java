/*
 * Builds and shows a configuration dialog with a searchable tree of ConfigUI pages on the left and
 * the selected page on the right, under a breadcrumb title and an optional user-guide link.
 * Callers register pages with addConfigUi and then call show. show builds every page's UI, fills
 * the tree, picks the first selection and ties the dialog's buttons to the pages' combined close
 * and restart conditions. Selection changes go through onSelectionChanged, which tells the old
 * page it was left and the new page it is shown. On close, each page handles the button, the
 * selection is cleared, an optional outside handler runs, and then every page's afterHandleButton
 * runs.
 */
package uk.co.mivotor.utils.config.ui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.SearchableTreeView;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.ui.dialogs.config.ConfigDialogHelpers;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings.AbstractDialogSizer;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.AppRestarter;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Configuration UI that places categories on the left in a collapsible tree, and the category content on the right.
 *
 * Add the configuration UI for the category (implements {@link ConfigUI}) using
 * {@link AdvancedConfigUI#addConfigUi(ConfigUI)}.
 *
 * The {@link AdvancedConfigUI#show(Window, AbstractDialogSizer, String)} opens the configuration dialog,
 * creating all the user interface at once, rather than lazily.
 */
public class AdvancedConfigUI {

    private static final Logger LOG = LogManager.getLogger(AdvancedConfigUI.class);
    /**
     * Preferred width of the content scroll pane: 974 when GuiTests.areRunning() returns true,
     * otherwise 1024.
     */
    public static final int CONTENT_WIDTH = GuiTests.areRunning() ? 974 : 1024;

    private final BorderPane root;
    private final ClearableTextField searchField;
    private final VBox contentBox;
    private final BorderPane titleBar;
    private final ScrollPane scrollPane;

    private final List<ConfigUI> configUis = new ArrayList<>();
    private final SearchableTreeView<ConfigUI> configTree;
    private final String title;
    private final AppRestarter restarter;
    /**
     * Id of the page shown last, set on each selection; show uses it to reselect that page when no
     * configId is passed, so reopening returns to the same page.
     */
    private String selectedId;
    /**
     * openCallback runs at the start of every show; buttonHandler runs after the pages have
     * handled a closing button.
     */
    private Callback openCallback = null;
    private Consumer<ButtonType> buttonHandler = null;

    public AdvancedConfigUI(String title, @Nullable String selectedId, @Nullable AppRestarter restarter) {
        this.title = title;
        this.restarter = restarter;
        this.selectedId = selectedId;
        root = new BorderPane();
        searchField = new ClearableTextField();
        // The supplier gives the tree's root value; onSelectionChanged stops its breadcrumb walk
        // at a RootConfigMenuCategory, so the dialog title never appears in the breadcrumb.
        configTree = new SearchableTreeView<>(() -> new RootConfigMenuCategory(title));
        configTree.setId("config_ui_tree_view");
        configTree.setMinWidth(140);
        configTree.setMaxWidth(305);
        configTree.setCellFactory(treeView -> new ConfigCell());
        // Every selection change goes through onSelectionChanged, including clearing the selection
        // to nothing.
        configTree.getSelectionModel().selectedItemProperty().addListener((value, oldItem, newItem) -> onSelectionChanged(oldItem, newItem));
        contentBox = new VBox(15);
        titleBar = new BorderPane();
        scrollPane = new ScrollPane();
    }

    /**
     * The work is posted with Platform.runLater so the page switch runs after the selection event.
     * Items with no parent are skipped for both switchAway and switchTo. The breadcrumb is built
     * by walking up the parents and putting each in front until a RootConfigMenuCategory or null
     * is reached. For example, selecting "Proxy" under "Network" gives the path [Network, Proxy],
     * the title "Network  ›  Proxy" and Network's glyph as the label graphic.
     */
    private void onSelectionChanged(TreeItem<ConfigUI> oldItem, TreeItem<ConfigUI> newItem) {
        Platform.runLater(() -> {
            if (oldItem != null && oldItem.getParent() != null) {
                oldItem.getValue().switchAway();
            }

            if (newItem != null && newItem.getParent() != null) {
                this.selectedId = newItem.getValue().getId();
                final LinkedList<ConfigUI> path = new LinkedList<>();
                path.add(newItem.getValue());

                TreeItem<ConfigUI> parent = newItem.getParent();
                while (parent != null && !(parent.getValue() instanceof RootConfigMenuCategory)) {
                    path.add(0, parent.getValue());
                    parent = parent.getParent();
                }

                final Label label = new Label(joinPath(path, ConfigUI::getLocalizedName));
                label.setId("config-index-ui-title");
                label.setGraphic(path.get(0).getGlyph());
                label.setGraphicTextGap(10);
                titleBar.setLeft(label);

                final Node userGuide = newItem.getValue()
                        .getUserGuideLink()
                        .map(AdvancedConfigUI::userGuideNode)
                        .orElse(null);
                titleBar.setRight(userGuide);
                // Logs the same path, but with developer names in place of localized ones.
                LOG.info("Config page opened: {}", joinPath(path, ConfigUI::getDevName));

                final Node node = newItem.getValue().getNode();
                // The page node is wrapped so it gets a 10px margin; each page chooses whether it
                // stretches to the pane's height.
                final BorderPane borderPane = new BorderPane(node);
                BorderPane.setMargin(node, new Insets(10, 10, 10, 10));
                scrollPane.setContent(borderPane);
                scrollPane.setFitToHeight(newItem.getValue().isFitToHeight());
                newItem.getValue().switchTo();
            }
        });
    }

    /**
     * Only empties the list of registered pages; the tree is refilled on the next show.
     */
    public void clear() {
        configUis.clear();
    }

    public void addConfigUi(ConfigUI configUi) {
        configUis.add(configUi);
    }

    public void setOnDialogOpen(Callback openCallback) {
        this.openCallback = openCallback;
    }

    public void setDialogButtonHandler(Consumer<ButtonType> buttonHandler) {
        this.buttonHandler = buttonHandler;
    }

    /**
     * At least one page must be registered, because the allowClose and onlyRestart reductions
     * throw through orElseThrow on an empty list. Each call rebuilds the tree and calls buildUi on
     * every page again.
     */
    public void show(Window owner, AbstractDialogSizer sizeManager, @Nullable String configId) {
        if (openCallback != null) {
            openCallback.call();
        }

        final VBox searchBox = new VBox(5d);

        TreeItem<ConfigUI> rootItem = new TreeItem<>();
        configUis.forEach(node -> addTreeItem(rootItem, node));

        configTree.setItems(rootItem.getChildren());

        // Selection order: the explicit configId, then the last shown page, then the first row.
        // selectById also falls back to the first row when the id is not found.
        if (configId != null) {
            selectById(configTree, configId);
        } else if (selectedId != null) {
            selectById(configTree, selectedId);
        } else {
            configTree.getSelectionModel().select(0);
        }

        // Expands the chosen item so its sub-pages are visible when the dialog opens.
        final TreeItem<ConfigUI> selectedItem = configTree.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            selectedItem.setExpanded(true);
        }

        searchField.getField().clear();
        searchField.getField().setId("advanced_config_search");
        searchField.getField().setPromptText(UiStrings.translate("search.placeholder"));
        // Up and Down move focus from the search field into the tree and reselect the current
        // item. Enter applies the typed text as the tree filter and consumes the key, so typing
        // alone does not filter.
        searchField.getField().addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode().equals(KeyCode.DOWN) || event.getCode().equals(KeyCode.UP)) {
                configTree.requestFocus();
                configTree.getSelectionModel().select(configTree.getSelectionModel().getSelectedItem());
            } else if (event.getCode().equals(KeyCode.ENTER)) {
                LOG.info("Search: " + searchField.getField().getText());
                configTree.setSearch(searchField.getField().getText());
                event.consume();
            }
        });

        // Emptying the field removes the filter at once, without waiting for Enter.
        searchField.getField().textProperty().addListener((observable, oldValue, newValue) -> {
            // if search wipes out to empty, just clear
            if (newValue.isEmpty()) {
                configTree.setSearch("");
            }
        });

        searchBox.getChildren().addAll(searchField.getField(), configTree.getNode());

        VBox.setVgrow(configTree.getNode(), Priority.ALWAYS);
        root.setLeft(searchBox);

        scrollPane.setId("advanced_config_scroll_pane");
        scrollPane.setPrefWidth(CONTENT_WIDTH);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scrollPane.setFitToWidth(true);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);

        titleBar.setPadding(new Insets(0, 0, 0, 10));

        contentBox.getChildren().setAll(titleBar, scrollPane);
        contentBox.setPadding(new Insets(5));
        root.setCenter(contentBox);

        root.setPrefHeight(750);

        // Combines the pages' conditions: allowClose is the AND of every page's
        // allowDialogToClose, and onlyRestart is the OR of every page's enableOkAndRestart. For
        // example, three pages reporting true, false and true give allowClose false, so OK stays
        // disabled until the second page becomes valid.
        final BooleanExpression allowClose = configUis.stream() // every page must allow closing
                .map(ConfigUI::allowDialogToClose)
                .reduce(BooleanExpression::and)
                .orElseThrow();

        final BooleanExpression onlyRestart = configUis.stream() // any page may enable restart
                .map(ConfigUI::enableOkAndRestart)
                .reduce(BooleanExpression::or)
                .orElseThrow();

        // Gives the enabling condition for each dialog button. Cancel-type buttons are always
        // enabled, OK needs allowClose, and OK_AND_RESTART also needs at least one page to enable
        // restart. Any other button throws IllegalStateException.
        Function<ButtonType, BooleanExpression> inputValidProperty = buttonType -> {
            if (buttonType.getButtonData().isCancelButton()) {
                return new SimpleBooleanProperty(true);
            } else if (buttonType == ButtonType.OK) {
                return allowClose;
            } else if (buttonType == StandardButtons.OK_AND_RESTART) {
                return allowClose.and(onlyRestart);
            } else {
                throw new IllegalStateException(buttonType.toString());
            }
        };

        // Whether a restarter exists chooses both the button set and the close path. With a
        // restarter and a non-cancel button, ConfigDialogHelpers.handleRestartableConfigClosed
        // gets the button, a callback that runs handleButton, and the restarter. Otherwise
        // handleButton runs directly. sizeManager.onClose is called before the dialog is shown and
        // sizeManager.onOpen when it closes.
        final boolean isRestartable = restarter != null;
        final DialogWrapper sfDialog = new ButtonDialog(owner, title, root)
                .minimumSize(1000, 440)
                .onClose(buttonType -> {
                    sizeManager.onOpen();
                    if (isRestartable && !buttonType.getButtonData().isCancelButton()) {
                        ConfigDialogHelpers.handleRestartableConfigClosed(buttonType, () -> handleButton(buttonType), restarter);
                    } else {
                        handleButton(buttonType);
                    }
                })
                .inputValidProperty(inputValidProperty)
                .buttonSet(isRestartable ? DialogButtons.RESTARTABLE_CONFIG : DialogButtons.CANCELLABLE_CONFIG)
                .build();

        sizeManager.attachDialog(sfDialog.getDialog());
        sizeManager.onClose();

        sfDialog.show();
        // Focus goes to the search field once the dialog is shown, so typing filters straight
        // away.
        searchField.getField().requestFocus();
    }

    /**
     * The reduce consumes the whole stream, so every page's onHandleButton is called. The result
     * is true only if all return true; for example, true and false give false. get() throws on an
     * empty page list. The selection is then cleared so the current page gets switchAway, the
     * outside handler runs, and afterHandleButton runs on every page last.
     */
    private boolean handleButton(ButtonType buttonType) {
        boolean result = configUis // combine results
                .stream()
                .map(ui -> ui.onHandleButton(buttonType))
                .reduce(Boolean::logicalAnd).get();

        clearSelection();
        if (buttonHandler != null) {
            buttonHandler.accept(buttonType);
        }
        configUis.forEach(ui -> ui.afterHandleButton(buttonType));

        return result;
    }

    // clearing the selection makes the current page's {@link ConfigUI#switchAway} get called
    private void clearSelection() {
        configTree.getSelectionModel().select(-1);
    }

    /**
     * Joins names with a spaced arrow; for example, [Network, Proxy] becomes "Network  ›  Proxy".
     */
    private static String joinPath(LinkedList<ConfigUI> list, Function<ConfigUI, String> toString) {
        return list.stream()
                .map(toString)
                .collect(Collectors.joining("  ›  "));
    }

    /**
     * Builds a text flow from the translated "configuration.user_guide" string with the link
     * passed as its argument, and gives it a 5px top margin inside a BorderPane.
     */
    private static Node userGuideNode(String link) {
        final TextFlow textFlow = TextFlows.newTextFlow(UiStrings.translate("configuration.user_guide", link));
        final BorderPane borderPane = new BorderPane();
        BorderPane.setMargin(textFlow, new Insets(5, 0, 0, 0));
        borderPane.setCenter(textFlow);
        return borderPane;
    }

    /**
     * Walks depth first: it builds each page's UI, adds its sub-pages as child items, and only
     * then attaches the item to its parent. A change in a page's dirty state refreshes the tree so
     * the cells redraw.
     */
    private void addTreeItem(TreeItem<ConfigUI> rootItem, ConfigUI node) {
        node.buildUi();
        node.dirtyProperty().addListener((observable, oldValue, newValue) -> {
            configTree.refresh();
        });
        TreeItem<ConfigUI> childItem = new TreeItem<>(node);
        childItem.setExpanded(false); // always start with collapsed items

        for (ConfigUI subUi : node.getSubUis()) {
            addTreeItem(childItem, subUi);
        }
        rootItem.getChildren().add(childItem);
    }

    /**
     * Selects the page on the FX thread, then expands it and scrolls it into view; an unknown id
     * selects the first row through the fallback in selectById.
     */
    public void switchTabs(ConfigUI configUi) {
        Platform.runLater(() -> {
            String id = configUi.getId();
            selectById(configTree, id);
            final TreeItem<ConfigUI> selectedItem = configTree.getSelectionModel().getSelectedItem();
            if (selectedItem != null) {
                selectedItem.setExpanded(true);
                configTree.scrollTo(configTree.getSelectionModel().getSelectedIndex());
            }
        });
    }

    /**
     * Searches only the items in the tree's current filtered view. If ids repeat, the first match
     * wins, and if nothing matches, the first row is selected.
     */
    private static void selectById(SearchableTreeView<ConfigUI> configTree, @Nonnull String id) {
        configTree.getFilteredTreeItems().stream()
                .filter(it -> it.getValue().getId().equals(id))
                .findFirst()
                .ifPresentOrElse(x -> configTree.getSelectionModel().select(x), () -> configTree.getSelectionModel().select(0));
    }

    /**
     * Draws each page as its glyph and localized name, with an error icon pushed to the right edge
     * when the page does not allow the dialog to close.
     */
    private static final class ConfigCell extends TreeCell<ConfigUI> {
        private static final PseudoClass MODIFIED = PseudoClass.getPseudoClass("modified");

        private void setValidity(ConfigUI ui, boolean valid) {
            final HBox hbox = new HBox(4.0);
            hbox.setPadding(new Insets(5));
            hbox.setAlignment(Pos.BASELINE_LEFT);
            if (ui.getGlyph() != null) {
                hbox.getChildren().add(ui.getGlyph());
            }
            hbox.getChildren().add(new Label(ui.getLocalizedName()));
            if (!valid) {
                final Glyph glyph = IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE);
                glyph.getStyleClass().addAll("validation-glyph", "error");
                hbox.getChildren().addAll(Spacers.hgrowSpacer(Priority.ALWAYS), glyph);
            }
            this.setGraphic(hbox);
        }

        @Override
        protected final void updateItem(ConfigUI ui, boolean empty) {
            super.updateItem(ui, empty);
            if (empty || ui == null) {
                this.setText(null);
                this.setGraphic(null);
                this.setId(null);
                this.pseudoClassStateChanged(MODIFIED, false);
            } else {
                final BooleanExpression valid = ui.allowDialogToClose();
                setValidity(ui, valid.get());
                valid.addListener((observable, oldValue, newValue) -> setValidity(ui, newValue));
                this.setText(null);
                this.setId(ui.getId());
            }
        }
    }
}
