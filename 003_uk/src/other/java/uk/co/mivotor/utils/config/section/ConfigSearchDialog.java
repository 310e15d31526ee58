/*
 * Builds the settings dialog whose tree of ButtonAwareSetting pages sits under a search field.
 * Enter filters the tree and clearing the field removes the filter. Pressing a button runs
 * canApply and then onButton on every page, with an optional restart when a launcher was given.
 * The key filter and text listener live in fields because createTreeLayout installs them and
 * onButtonPressed removes them.
 */
package uk.co.mivotor.utils.config.section;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.CliLauncher;
import uk.co.mivotor.utils.functions.ConditionalAction;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.controls.ClearableTextField;
import uk.co.mivotor.utils.ui.controls.TreeViewFilter;
import uk.co.mivotor.utils.ui.dialog.buttons.ButtonKind;
import uk.co.mivotor.utils.ui.dialog.buttons.ButtonTypes;
import uk.co.mivotor.utils.utils.ApplicationRestarter;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.LaunchOption;

/**
 * Settings dialog with a search field above the settings tree
 */
public class ConfigSearchDialog extends SettingsTreeDialog<ButtonAwareSetting> {

  private static final Logger LOG5 = LogManager.getLogger(ConfigSearchDialog.class);

  /**
   * Evaluates to 974 on Windows and 1024 elsewhere, and is passed to the superclass with a width
   * of 750.
   */
  public static final int DIALOG_HEIGHT = Environment.isWindows() ? 914 + 60 : 964 + 60;

  /**
   * May be null; it chooses between a Launch and a Close button and decides whether the restart
   * path is used.
   */
  private final ApplicationRestarter launcher;
  private final ClearableTextField searchField;
  private EventHandler<? super KeyEvent> keyFilter;
  private ChangeListener<? super String> textListener;

  public ConfigSearchDialog(
      final String title,
      final @Nullable String selectedPageId,
      final @Nullable CliLauncher launcher) {
    super(title, selectedPageId, DIALOG_HEIGHT, 750);

    this.launcher = launcher;
    this.selectedPageId = selectedPageId;
    this.searchField = new ClearableTextField();
  }

  @Override
  public final void show(
      final Window window,
      final @Nullable DialogStateListener listener,
      final @Nullable String focusedPageId) {
    super.show(window, listener, focusedPageId);

    //always ensure a full reveal is done when leaving the dialog
    final var button = ((Alert) dialog.getDialog())
        .getDialogPane()
        .lookupButton(getButtonType().toButtonType());
    // An event filter runs before the button's action handlers, so every page's reveal is called
    // before the dialog acts on the button.
    button.addEventFilter(ActionEvent.ACTION, e -> items.forEach(ButtonAwareSetting::reveal));

    searchField.getTextField().requestFocus();
  }

  @Override
  protected final Node createTreeLayout() {
    final var container = new VBox(5.0);
    final var treeViewFilter = new TreeViewFilter<>(treeView);

    // The field is cleared each time the layout is built, so no earlier search text carries over.
    searchField.getTextField().clear();
    searchField.getTextField().setId("advanced_config_search");
    searchField.getTextField().setPromptText(Messages.get("search.placeholder"));

    keyFilter = event2 -> {
      // Up or Down moves focus to the tree and reselects its current item; the event is not
      // consumed.
      if (event2.getCode() == KeyCode.DOWN || event2.getCode() == KeyCode.UP) {
        treeView.requestFocus();
        final var selected = treeView.getSelectionModel()
            .getSelectedItem();
        treeView.getSelectionModel()
            .select(selected);
      } else if (event2.getCode() == KeyCode.ENTER) {
        LOG5.info("Search: {}", searchField.getTextField().getText());
        treeViewFilter.setFilterText(searchField.getTextField().getText());
        event2.consume();
      }
    };

    searchField.getTextField().addEventFilter(KeyEvent.KEY_PRESSED, keyFilter);

    textListener = (observable, oldValue, newValue) -> {
      // Only clearing the field resets the filter at once; other edits take effect on the next
      // Enter.
      if (newValue.isEmpty()) {
        treeViewFilter.setFilterText("");
      }
    };

    searchField.getTextField().textProperty().addListener(textListener);

    container.getChildren().addAll(searchField.getTextField(), treeView);

    return container;
  }

  @Override
  protected void onButtonPressed(final ButtonType type) {
    // Detaches the handlers installed in createTreeLayout before any settings are applied.
    searchField.getTextField().removeEventFilter(KeyEvent.KEY_PRESSED, keyFilter);
    searchField.getTextField().textProperty().removeListener(textListener);

    clearSelection();

    // Without a launcher, or for a cancel button, settings go straight to applySettings. With a
    // launcher, OK applies them, and LAUNCH applies them and restarts only if applySettings
    // returned true. Any other button applies nothing.
    if (launcher != null && !type.getButtonData().isCancelButton()) {
      final ConditionalAction commitAction = () -> applySettings(type);
      if (type != ButtonType.OK) {
        // restart only when the settings were applied
        if (type == ButtonTypes.LAUNCH && commitAction.call()) {
          launcher.restart(LaunchOption.WITHOUT_JAVA_ARGS);
        }
        return;
      }
      commitAction.call();
    } else {
      applySettings(type);
    }
  }

  @Override
  protected BooleanExpression isButtonEnabled(final ButtonType type) {

    // Both reductions run before the button checks, so an empty items list throws
    // NoSuchElementException even for Cancel.
    final var allTrue = items.stream().map(ButtonAwareSetting::validBinding)
        .reduce(BooleanExpression::and)
        .orElseThrow();

    final var anyInvalid = items.stream().map(ButtonAwareSetting::invalidBinding)
        .reduce(BooleanExpression::or)
        .orElseThrow();

    if (type.getButtonData().isCancelButton()) {
      return new SimpleBooleanProperty(true);
    }
    if (type == ButtonType.OK) {
      return allTrue;
    }
    if (type == ButtonTypes.LAUNCH) {
      // LAUNCH needs every page to be valid and at least one page's invalidBinding to be true.
      return allTrue.and(anyInvalid);
    }
    // Any button other than cancel, OK or LAUNCH is rejected.
    throw new IllegalStateException(type.toString());
  }

  @Override
  protected final ButtonKind getButtonType() {
    return launcher != null ? ButtonKind.LAUNCH : ButtonKind.CLOSE;
  }

  private void addItem(
      final TreeItem<ButtonAwareSetting> container,
      final ButtonAwareSetting setting) {
    setting.build5();
    // Redraws the tree whenever a page's dirty state changes, so its cell can show the change.
    setting.dirtyProperty()
        .addListener((observable, oldValue, newValue) -> treeView.refresh());

    final var categoryUi = new TreeItem<>(setting);
    categoryUi.setExpanded(false);

    // Sub-settings are built and added recursively before this item joins its parent; every item
    // starts collapsed.
    setting.getSubSettings()
        .forEach(se -> addItem(categoryUi, se));

    container.getChildren().add(categoryUi);
  }

  @Override
  protected final double getTreeMaxWidth() {
    return 305;
  }

  @Override
  protected final void onSelectionChanged(
      final @Nullable TreeItem<ButtonAwareSetting> oldValue,
      final @Nullable TreeItem<ButtonAwareSetting> newValue) {
    // The root item has no parent and is never disposed.
    if (oldValue != null && oldValue.getParent() != null) {
      //disconnect previous panel
      oldValue.getValue().dispose();
    }
    super.onSelectionChanged(oldValue, newValue);
  }

  private boolean applySettings(final ButtonType button) {

    // map runs canApply on every page, even after one returns false, and the result is true only
    // if all of them returned true. For example, pages answering true, false, true give false, so
    // LAUNCH skips the restart.
    var requiresRestart = items.stream()
        .map(child -> child.canApply(button))
        .reduce(Boolean::logicalAnd)
        .orElseThrow(() -> new AssertionError("Should be at least one settings menu node"));

    clearSelection();

    if (buttonHandler != null) {
      buttonHandler.accept(button);
    }

    // onButton reaches every page after the dialog-wide handler, whatever canApply returned.
    items.forEach(item -> item.onButton(button));

    return requiresRestart;
  }

  private void clearSelection() {
    treeView.getSelectionModel().select(-1);
  }

  @Override
  protected final void addNode(
      final TreeItem<ButtonAwareSetting> container,
      final SettingsNode node) {
    // The cast throws ClassCastException if a node is not a ButtonAwareSetting.
    addItem(container, (ButtonAwareSetting) node);
  }

  @Override
  protected final SettingsNode createRootNode() {
    return new HeadingSettingsPage(title);
  }
}
