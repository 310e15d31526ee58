package uk.co.mivotor.utils.f.b;

import java.util.function.BooleanSupplier;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.b.TreeViewFilter;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Defines a settings dialog with a searchable tree of settings items.
 */
public class SettingsDialog extends SettingsPage<SettingsEntry> {

    private static final Logger LOGGER = LogManager.getLogger(SettingsDialog.class);

    /**
     * Chooses 974 or 1024 once, when the class loads, depending on the GuiTests check.
     */
    private static int WIDTH = GuiTests.areRunning() ? 974 : 1024;

    /**
     * The confirmation configured for this dialog, if any.
     *
     * <p> Optional.
     */
    private final uk.co.mivotor.utils.utils.CommandRunner confirmation;
    private final uk.co.mivotor.utils.bg.controls.ClearableTextField searchField;
    private EventHandler<? super KeyEvent> keyFilter;
    private ChangeListener<? super String> searchListener;

    /**
     * {@inheritDoc}
     *
     * @param confirmation the configured confirmation dialog
     */
    public SettingsDialog(String title, @Nullable String subtitle,
            @Nullable uk.co.mivotor.a.ExecutablePath confirmation) {
        super(title, null, WIDTH, 750);
        this.confirmation = confirmation;
        // Clears the field inherited from the superclass; the subtitle parameter is not used.
        selectedKey = null;
        this.searchField = new uk.co.mivotor.utils.bg.controls.ClearableTextField();
    }

    /**
     * Shows the dialog through the superclass, then moves the focus to the search field.
     *
     * @param owner      the window which should be the owner of this dialog
     * @param windowRole the role for this window to be used when restoring any saved position/size settings
     */
    public final void show(Window owner, uk.co.mivotor.ui.javafx.e.AnalyserConfigSizeManager windowRole,
            String iconPath, BooleanSupplier validator) {
        // The supplied callback runs onOpen on every tree item. Focus is requested after
        // showing because a node only takes focus once its window is displayed.
        super.show(owner, windowRole, iconPath, validator, () -> items.forEach(
                SettingsEntry::onOpen));
        searchField.getField()
                   .requestFocus();
    }

    /**
     * Creates the {@code Node} containing the search field above the tree view {@link #tree}.
     *
     * @return the content root node
     */
    @Override
    protected final Node createLeftPane() {
        final VBox box = new VBox(5);

        final TreeViewFilter<SettingsEntry> viewFilter =
                new TreeViewFilter<>(tree);

        // Clears any text left from a previous build so the tree starts unfiltered.
        searchField.getField()
                   .clear();
        searchField.getField()
                   .setId("advanced_config_search");
        searchField.getField()
                   .setPromptText(uk.co.mivotor.utils.x.Messages.getString("search.placeholder"));
        // Wire manual selection within the TV
        keyFilter = e -> {
            // Arrow keys move the focus into the TV
            if (e.getCode() == KeyCode.DOWN || e.getCode() == KeyCode.UP) {
                // Selecting the currently selected item again gives the tree a focused selection
                // so arrow-key navigation continues from there.
                tree.requestFocus();
                tree.getSelectionModel()
                                                  .select(tree.getSelectionModel()
                                                                                                     .getSelectedItem());
            }
            // Enter filters the TV with matching options
            else if (e.getCode() == KeyCode.ENTER) {
                LOGGER.info("Search: {}", searchField.getField()
                                                      .getText());
                viewFilter.setFilterText(searchField.getField()
                                                                    .getText());
                // Consumes Enter so it doesn't also trigger the dialog's default button.
                e.consume();
            }
        };

        searchField.getField()
                   .addEventFilter(KeyEvent.KEY_PRESSED, keyFilter);

        searchListener = (observable, oldValue, newValue) -> {
            // Filtering runs only on Enter, but clearing the field resets the filter straight
            // away.
            if (newValue.isEmpty()) {
                viewFilter.setFilterText("");
            }
        };
        searchField.getField()
                   .textProperty()
                   .addListener(searchListener);

        box.getChildren()
           .addAll(searchField.getField(), tree);

        return box;
    }

    @Override
    protected void onButton(ButtonType buttonType) {
        // Removes the handlers added in createLeftPane; keyFilter and searchListener must have been
        // set by that method first.
        searchField.getField()
                   .removeEventFilter(KeyEvent.KEY_PRESSED, keyFilter);
        searchField.getField()
                   .textProperty()
                   .removeListener(searchListener);
        handleButton(buttonType);
    }

    @Override
    protected BooleanExpression buttonEnabled(ButtonType type) {
        // orElseThrow fails if there are no items, so the tree must hold at least one item when
        // this runs.
        BooleanExpression validationBoolean =
                items.stream()
                              .map(SettingItem::validProperty)
                              .reduce(BooleanExpression::and)
                              .orElseThrow();
        BooleanExpression isAnyDirtyBoolean =
                items.stream()
                              .map(SettingsEntry::changedProperty)
                              .reduce(BooleanExpression::or)
                              .orElseThrow();

        // Cancel is always enabled, even if settings are invalid.
        if (type.getButtonData()
                .isCancelButton()) {
            return new SimpleBooleanProperty(true);
        }
        else if (type == ButtonType.OK) {
            // OK only requires the settings to be valid
            return validationBoolean;
        }
        else if (type == uk.co.mivotor.utils.W.d.c.ButtonTypes.OK_AND_RESTART) {
            // The apply button needs valid settings and at least one dirty item.
            return validationBoolean.and(isAnyDirtyBoolean);
        }
        // Any other button type is rejected outright.
        throw new IllegalStateException(type.toString());
    }

    @Override
    protected final uk.co.mivotor.utils.W.d.c.ButtonLayout buttonSet() {
        if (confirmation != null) {
            return uk.co.mivotor.utils.W.d.c.ButtonLayout.OK_AND_RESTART;
        }
        else {
            return uk.co.mivotor.utils.W.d.c.ButtonLayout.OK_CANCEL;
        }

    }

    /**
     * Creates the placeholder root item, named after {@link #title}.
     *
     * @return the root item of the tree
     */
    private PlaceholderItem createRootItem() {
        return new PlaceholderItem(title);
    }

    /**
     * buildUi is run on each item before it is inserted; children are added depth-first, all
     * collapsed.
     */
    private void addTreeItem(final TreeItem<SettingsEntry> treeRoot, final SettingsEntry childAbstractConfig) {

        childAbstractConfig.buildUi();

        // Add listener to repaint corresponding TreeItem
        childAbstractConfig.restartRequired()
                                       .addListener((observable, oldValue, newIsFilled) -> tree.refresh());

        final TreeItem<SettingsEntry> childTreeItem =
                new TreeItem<>(
                        childAbstractConfig);
        childTreeItem.setExpanded(false);

        for (final SettingsEntry grandChild : childAbstractConfig.children()) {
            addTreeItem(childTreeItem, grandChild);
        }
        treeRoot.getChildren()
                .add(childTreeItem);
    }

    @Override
    protected final double treeMaxWidth() {
        return 305.0;
    }

    @Override
    protected final void onItemChanged(final TreeItem<SettingsEntry> oldValue,
                                                           final TreeItem<SettingsEntry> newValue) {
        if (oldValue != null && oldValue.getParent() != null) {
            SettingsEntry previous = oldValue.getValue();
        }

        super.onItemChanged(oldValue, newValue);
    }

    private void handleButton(ButtonType buttonType) {
        dialogSizing.captureSize();
        // Cancel skips the confirmation; other buttons apply only through the confirmation
        // callback when one is configured.
        if (confirmation == null || buttonType.getButtonData()
                                              .isCancelButton()) {
            applyButton(buttonType);
        }
        else {
            uk.co.mivotor.utils.W.d.e.ConfirmDialogHandler.handle(buttonType,
                    () -> applyButton(buttonType), confirmation);
        }
    }

    /**
     * Passes the button to every settings item, clears the tree selection and notifies the button callback.
     *
     * @return whether every settings item accepted the button
     */
    private boolean applyButton(final ButtonType buttonType) {
        // Every item receives the button with no short circuit, since map runs for each one before
        // the reduction; an empty list raises an AssertionError.
        boolean isValidated = items.stream()
                                                        .map(setting -> setting.canApply(
                                                                buttonType))
                                                        .reduce(Boolean::logicalAnd)
                                                        .orElseThrow(() -> new AssertionError(
                                                                "Should be at least one settings menu node"));

        // Selection is cleared before the callback and before the second pass over the items.
        clearTreeSelection();
        if (buttonHandler != null) {
            buttonHandler.accept(buttonType);
        }

        items.forEach(o -> o.onButton(buttonType));

        return isValidated;
    }

    private void clearTreeSelection() {
        tree.getSelectionModel()
                                          .select(-1);
    }

    /**
     * Adds a subtree to the view.
     *
     * @param root     the node to add the tree under
     * @param treeItem the item to add
     */
    @Override
    protected final void populate(final TreeItem<SettingsEntry> root,
                                                         final SettingsEntry treeItem)
    {
        addTreeItem(root, treeItem);
    }

    /**
     * Builds the root item of the tree.
     *
     * @return the root item
     */
    @Override
    protected final SettingsEntry rootItem() {
        return createRootItem();
    }
}
