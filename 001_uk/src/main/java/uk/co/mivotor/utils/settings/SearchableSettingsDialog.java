package uk.co.mivotor.utils.settings;

import java.util.List;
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

import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.FilteredTreeView;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.functional.BooleanCallback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.JavaArgsMode;

/**
 * Settings dialog with a searchable navigation tree.
 */
public final class SearchableSettingsDialog extends SettingsTreeDialog {
    /**
     * The width is 974 in debug mode and 1024 otherwise.
     */
    public static final int DIALOG_WIDTH = GuiTests.areRunning() ? 974 : 1024;

    /**
     * If not null, used to restart the application when the dialog is closed with the restart button.
     */
    private final CommandRunner context;

    /**
     * The text field used for searching items.
     */
    private final ClearableTextField searchField;

    /**
     * The registered key event handler.
     */
    private EventHandler<? super KeyEvent> keyFilter;

    /**
     * The registered change handler.
     */
    private ChangeListener<? super String> searchListener;

    /**
     * The constructor.
     *
     * @param title            The title of the dialog.
     * @param initialSelection The slug of the initially selected item if present.
     * @param context          The command runner used for restarting, if any.
     */
    public SearchableSettingsDialog(final String title, @Nullable final String initialSelection, @Nullable final CommandRunner context) {
        super(title, initialSelection, DIALOG_WIDTH, 750);
        this.context = context;
        // Also set by the super constructor; the value assigned is the same.
        this.initialSelection = initialSelection;
        searchField = new ClearableTextField();
    }

    /**
     * Shows the dialog, starting with the specified slug as initial selection.
     *
     * @param owner            The owner of the dialog.
     * @param sizer            The placement of the dialog.
     * @param key              The slug of the selected item if any.
     * @param allChildrenValid Returns {@code true} if all children are currently valid.
     */
    public final void showWithSearch(final Window owner, DialogPlacement sizer, final String key, final BooleanSupplier allChildrenValid) {
        super.show(owner, sizer, key, allChildrenValid, () -> {
            ((List<SettingsSection>) items).forEach(SettingsSection::reset);
        });
        // Focus is requested once the dialog has been shown, so typing goes straight into the
        // search field.
        searchField.getField().requestFocus();
    }

    /**
     * Creates the navigation control in the left-hand side.
     *
     * @return The navigation control.
     */
    @Override
    protected final Node createNavigation() {
        final var box = new VBox(5.0);
        final var filteredTree = new FilteredTreeView<>(treeView);
        // The field is reused across shows, so old text is cleared and old filters are replaced
        // when the navigation is built again.
        searchField.getField().clear();
        searchField.getField().setId("advanced_config_search");
        searchField.getField().setPromptText(UiStrings.translate("search.placeholder"));
        keyFilter = evt -> {
            // Up and down arrows move focus into the tree so they step through the items; Enter is
            // consumed so it does not trigger the default dialog button.
            if ((evt.getCode() == KeyCode.DOWN) || (evt.getCode() == KeyCode.UP)) {
                treeView.requestFocus();
                treeView.getSelectionModel().select(treeView.getSelectionModel().getSelectedItem());
            }
            if (evt.getCode() == KeyCode.ENTER) {
                evt.consume();
            }
        };
        searchField.getField().addEventFilter(KeyEvent.KEY_PRESSED, keyFilter);
        searchListener = (value, oldValue, newValue) -> {
            filteredTree.setFilterText(newValue);
        };
        searchField.getField().textProperty().addListener(searchListener);
        // add controls
        box.getChildren().addAll(searchField.getField(), treeView);
        return box;
    }

    /**
     * Called when one of the dialog buttons is pushed.
     *
     * @param which The button type.
     */
    @Override
    protected final void handleButton(ButtonType which) {
        // Listeners are removed on any button so a later show does not stack a second copy on the
        // field.
        searchField.getField().removeEventFilter(KeyEvent.KEY_PRESSED, keyFilter);
        searchField.getField().textProperty().removeListener(searchListener);
        final var buttonType = which;
        // Stores the current pane size before the dialog closes.
        dialogSizer.onOpen();
        if ((context == null) || buttonType.getButtonData().isCancelButton()) {
            applyButton(buttonType);
        } else {
            final BooleanCallback action = () -> applyButton(buttonType);
            final var commandRunner = context;
            if (buttonType == ButtonType.OK) {
                action.call();
            } else if (buttonType == StandardButtons.OK_AND_RESTART && action.call()) {
                commandRunner.execute(JavaArgsMode.WITHOUT_JAVA_ARGS);
            }
        }
    }

    /**
     * Calculates when the specified button may be used.
     *
     * @param which The button to check.
     * @return The expression when the button is to be enabled.
     */
    @Override
    protected final BooleanExpression createEnabledBinding(final ButtonType which) {
        final var allValid = ((List<SettingsSection>) items).stream()
                .map(ConfigNode::validProperty)
                .reduce(BooleanExpression::and)
                .orElseThrow();
        // Restart is enabled only while everything is valid and at least one section's validity
        // property is true.
        final var someChanged = ((List<SettingsSection>) items).stream()
                .map(SettingsSection::validityProperty)
                .reduce(BooleanExpression::or)
                .orElseThrow();
        if (which.getButtonData().isCancelButton()) {
            return new SimpleBooleanProperty(true);
        } else if (which == ButtonType.OK) {
            return allValid;
        } else if (which != StandardButtons.OK_AND_RESTART) {
            // Any other non-cancel button is not supported and fails at once.
            throw new IllegalStateException(which.toString());
        }
        return allValid.and(someChanged);
    }

    /**
     * Returns the button set.
     *
     * @return The button set.
     */
    @Override
    protected final DialogButtons getButtonSet() {
        if (context != null) {
            return DialogButtons.RESTART_OK_CANCEL;
        } else {
            return DialogButtons.OK_CANCEL;
        }
    }

    /**
     * Creates a tree item for the specified item.
     *
     * @param item The configuration item.
     */
    private void addSearchItem(final TreeItem<SettingsSection> root, final SettingsSection item) {
        item.onOpen();
        final ChangeListener<Boolean> listener = (value, oldValue, newValue) -> {
            // Refreshes the cells so that the changed state of an item shows in the tree.
            treeView.refresh();
        };
        item.changedProperty().addListener(listener);
        final var parent = new TreeItem<>(item);
        parent.setExpanded(false);
        item.getSubSections().forEach(child -> addSearchItem(parent, child));
        root.getChildren().add(parent);
    }

    /**
     * See {@link SettingsTreeDialog#getTreeWidth()}.
     */
    @Override
    protected final double getTreeWidth() {
        // 200 plus 105, giving 305 pixels.
        return super.getTreeWidth() + 105.0;
    }

    /**
     * Shows the selected page in the dialog.
     */
    @Override
    protected final void showSelectedPage(final TreeItem oldKey, final TreeItem newKey) {
        // tell old page it is no more shown
        if ((oldKey != null) && (oldKey.getParent() != null)) {
            ((SettingsSection) oldKey.getValue()).onShow();
        }
        // when this is a group, show only relevant child items
        if ((newKey != null) && (newKey.getValue() instanceof ConfigGroup grp)) {
            // A group only shows the children that are still in its tree item, which may be fewer
            // while a filter is active.
            grp.showOnly(newKey.getChildren().stream().map(child -> ((TreeItem) child).getValue()).toList());
        }
        super.showSelectedPage(oldKey, newKey);
    }
    /**
     * Checks all pages for the specified button, notifies the button handler and all pages.
     *
     * @param type The type of button.
     * @return {@code true} if all pages are valid and save-able.
     */
    private boolean applyButton(final ButtonType type) {
        // check if all children are valid and thus push may proceed
        final boolean valid = ((List<SettingsSection>) items).stream()
                .map(item -> item.isValidFor(type))
                .reduce(Boolean::logicalAnd)
                .orElseThrow(() -> new AssertionError("Should be at least one settings menu node"));
        // select 'nothing'
        clearSelection();
        // call handler
        if (buttonHandler != null) {
            buttonHandler.accept(type);
        }
        // always notify children, no short-circuit required here!
        ((List<SettingsSection>) items).forEach(item -> item.onButton(type));
        return valid;
    }

    /**
     * Clears the current selection.
     */
    private void clearSelection() {
        treeView.getSelectionModel().select(-1);
    }

    /**
     * See {@link SettingsTreeDialog#addTreeItem(TreeItem, ConfigNode)}.
     */
    @Override
    protected final void addTreeItem(final TreeItem root, final ConfigNode node) {
        addSearchItem(root, (SettingsSection) node);
    }

    /**
     * See {@link SettingsTreeDialog#createRootNode()}.
     */
    @Override
    protected final ConfigNode createRootNode() {
        return new PlaceholderItem(title);
    }
}
