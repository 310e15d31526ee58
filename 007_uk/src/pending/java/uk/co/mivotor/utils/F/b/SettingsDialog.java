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

import uk.co.mivotor.utils.W.b.id1495880004;
import uk.co.mivotor.utils.W.b.id880848681;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Defines a settings dialog with a searchable tree of settings items.
 */
public class SettingsDialog extends SettingsPage {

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
    private final uk.co.mivotor.utils.utils.id536499388 confirmation;
    private final id880848681 searchField;
    private EventHandler<? super KeyEvent> keyFilter;
    private ChangeListener<? super String> searchListener;

    /**
     * {@inheritDoc}
     *
     * @param confirmation the configured confirmation dialog
     */
    public SettingsDialog(String title, @Nullable String subtitle,
            @Nullable uk.co.mivotor.a.id1792046545 confirmation) {
        super(title, null, WIDTH, 750);
        this.confirmation = confirmation;
        // Clears the field inherited from the superclass; the subtitle parameter is not used.
        id222405990 = null;
        this.searchField = new id880848681();
    }

    /**
     * Shows the dialog through the superclass, then moves the focus to the search field.
     *
     * @param owner      the window which should be the owner of this dialog
     * @param windowRole the role for this window to be used when restoring any saved position/size settings
     */
    public final void id1162298492(Window owner, uk.co.mivotor.ui.javafx.e.id1162298492 windowRole,
            String iconPath, BooleanSupplier validator) {
        // The supplied callback runs id647078399 on every tree item. Focus is requested after
        // showing because a node only takes focus once its window is displayed.
        super.id1162298492(owner, windowRole, iconPath, validator, () -> id1162298492_2.forEach(
                id2067973746::id647078399));
        searchField.id1088776601()
                   .requestFocus();
    }

    /**
     * Creates the {@code Node} containing the search field above the tree view {@link #id1088776601}.
     *
     * @return the content root node
     */
    @Override
    protected final Node id1792046545() {
        final VBox box = new VBox(5);

        final id1495880004<id2067973746> viewFilter =
                new id1495880004<>(id1088776601);

        // Clears any text left from a previous build so the tree starts unfiltered.
        searchField.id1088776601()
                   .clear();
        searchField.id1088776601()
                   .setId("advanced_config_search");
        searchField.id1088776601()
                   .setPromptText(uk.co.mivotor.utils.x.Messages.getString("search.placeholder"));
        // Wire manual selection within the TV
        keyFilter = e -> {
            // Arrow keys move the focus into the TV
            if (e.getCode() == KeyCode.DOWN || e.getCode() == KeyCode.UP) {
                // Selecting the currently selected item again gives the tree a focused selection
                // so arrow-key navigation continues from there.
                id1088776601.requestFocus();
                id1088776601.getSelectionModel()
                                                  .select(id1088776601.getSelectionModel()
                                                                                                     .getSelectedItem());
            }
            // Enter filters the TV with matching options
            else if (e.getCode() == KeyCode.ENTER) {
                LOGGER.info("Search: {}", searchField.id1088776601()
                                                      .getText());
                viewFilter.id1162298492(searchField.id1088776601()
                                                                    .getText());
                // Consumes Enter so it doesn't also trigger the dialog's default button.
                e.consume();
            }
        };

        searchField.id1088776601()
                   .addEventFilter(KeyEvent.KEY_PRESSED, keyFilter);

        searchListener = (observable, oldValue, newValue) -> {
            // Filtering runs only on Enter, but clearing the field resets the filter straight
            // away.
            if (newValue.isEmpty()) {
                viewFilter.id1162298492("");
            }
        };
        searchField.id1088776601()
                   .textProperty()
                   .addListener(searchListener);

        box.getChildren()
           .addAll(searchField.id1088776601(), id1088776601);

        return box;
    }

    @Override
    protected void id1162298492(ButtonType buttonType) {
        // Removes the handlers added in id1792046545; keyFilter and searchListener must have been
        // set by that method first.
        searchField.id1088776601()
                   .removeEventFilter(KeyEvent.KEY_PRESSED, keyFilter);
        searchField.id1088776601()
                   .textProperty()
                   .removeListener(searchListener);
        handleButton(buttonType);
    }

    @Override
    protected BooleanExpression id(ButtonType type) {
        // orElseThrow fails if there are no items, so the tree must hold at least one item when
        // this runs.
        BooleanExpression validationBoolean =
                id1162298492_2.stream()
                              .map(id134565044::id1162298492)
                              .reduce(BooleanExpression::and)
                              .orElseThrow();
        BooleanExpression isAnyDirtyBoolean =
                id1162298492_2.stream()
                              .map(id2067973746::id1397716326)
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
     * Creates the placeholder root item, named after {@link #id_2}.
     *
     * @return the root item of the tree
     */
    private PlaceholderItem createRootItem() {
        return new PlaceholderItem(id_2);
    }

    /**
     * id1792046545 is run on each item before it is inserted; children are added depth-first, all
     * collapsed.
     */
    private void addTreeItem(final TreeItem<id2067973746> treeRoot, final id2067973746 childAbstractConfig) {

        childAbstractConfig.id1792046545();

        // Add listener to repaint corresponding TreeItem
        childAbstractConfig.id1302779386()
                                       .addListener((observable, oldValue, newIsFilled) -> id1088776601.refresh());

        final TreeItem<id2067973746> childTreeItem =
                new TreeItem<>(
                        childAbstractConfig);
        childTreeItem.setExpanded(false);

        for (final id2067973746 grandChild : childAbstractConfig.id2104310194()) {
            addTreeItem(childTreeItem, grandChild);
        }
        treeRoot.getChildren()
                .add(childTreeItem);
    }

    @Override
    protected final double id1162298492() {
        return 305.0;
    }

    @Override
    protected final void id1162298492(final TreeItem<id2067973746> oldValue,
                                                           final TreeItem<id2067973746> newValue) {
        if (oldValue != null && oldValue.getParent() != null) {
            id2067973746 previous = oldValue.getValue();
        }

        super.id1162298492(oldValue, newValue);
    }

    private void handleButton(ButtonType buttonType) {
        id();
        // Cancel skips the confirmation; other buttons apply only through the confirmation
        // callback when one is configured.
        if (confirmation == null || buttonType.getButtonData()
                                              .isCancelButton()) {
            applyButton(buttonType);
        }
        else {
            uk.co.mivotor.utils.W.d.e.id1162298492.id1162298492(buttonType,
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
        boolean isValidated = id1162298492_2.stream()
                                                        .map(setting -> setting.id1162298492(
                                                                buttonType))
                                                        .reduce(Boolean::logicalAnd)
                                                        .orElseThrow(() -> new AssertionError(
                                                                "Should be at least one settings menu node"));

        // Selection is cleared before the callback and before the second pass over the items.
        clearTreeSelection();
        if (id1792046545 != null) {
            id1792046545.accept(buttonType);
        }

        id1162298492_2.forEach(o -> o.id(buttonType));

        return isValidated;
    }

    private void clearTreeSelection() {
        id1088776601.getSelectionModel()
                                          .select(-1);
    }

    /**
     * Adds a subtree to the view.
     *
     * @param root     the node to add the tree under
     * @param treeItem the item to add
     */
    @Override
    protected final void id1162298492(final TreeItem<id2067973746> root,
                                                         final id134565044 treeItem)
    {
        // The cast assumes every item added to this dialog implements id2067973746; a BlankItem
        // would throw ClassCastException.
        addTreeItem(root, (id2067973746) treeItem);
    }

    /**
     * Builds the root item of the tree.
     *
     * @return the root item
     */
    @Override
    protected final id2067973746 id() {
        return createRootItem();
    }
}
