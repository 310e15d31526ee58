/*
 * A settings dialog over SettingsItem trees that puts a search field above the tree. When a
 * restarter is given, it uses a second button set whose extra button applies the settings and then
 * calls the restarter. Items become tree nodes recursively; each has its UI built and its modified
 * state wired to refresh the tree. Pressing the main button first calls apply on every item
 * through an event filter. handleButton then runs applyButton, which calls each item's
 * handleButton, clears the selection, calls buttonHandler and calls afterButton.
 */
package uk.co.mivotor.utils.e.b;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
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

import uk.co.mivotor.utils.V.a.id1970062486;
import uk.co.mivotor.utils.V.a.id475717657;
import uk.co.mivotor.utils.utils.id1193039905;

/**
 * <p>Settings dialog with a search field above the tree.</p>
 *
 * <p>When a restarter is given, the dialog offers a second button that applies the settings and then calls the
 * restarter.</p>
 */
public class SettingsSearchDialog extends BaseSettingsDialog<SettingsItem> {
  private static final Logger LOGGER                  = LogManager.getLogger(
          SettingsSearchDialog.class);
  /**
   * The width is 974 when id1193039905.id1986286646() returns true and 1024 otherwise. It is
   * passed as the content width, with a preferred height of 750.
   */
  public static final  int    WIDTH                   = id1193039905.id1986286646() ? 974 : 1024;
  private final uk.co.mivotor.utils.utils.id2017611188 restarter;
  private final id475717657  searchField;

  public SettingsSearchDialog(String title, @Nullable String currentId,
          @Nullable uk.co.mivotor.seospider.id234677204 restarter) {
    super(title, currentId, WIDTH, 750);
    this.restarter = restarter;
    this.currentKey = currentId;

    this.searchField = new id475717657();
  }

  @Override
  public final void show(Window window, @Nullable id1310657467 shownListener, @Nullable String selected) {
    super.show(window, shownListener, selected);

    // The filter can only be added after super.show, because the dialog exists only from then on.
    // Being a filter, it calls apply on each top-level item before the button's own handlers run.
    var okButton = ((Alert) this.dialog.id406866189()).getDialogPane().lookupButton(
            buttonSet().id142006137());
    okButton.addEventFilter(ActionEvent.ACTION, e -> this.items.forEach(SettingsItem::apply));
    this.searchField.id1986286646().requestFocus();
  }

  @Override
  protected final Node buildContent() {
    // Called from show(). It clears the field and creates a fresh id1970062486 bound to the tree.
    VBox vbox = new VBox(5);
    var searchDialog = new id1970062486<SettingsItem>(super.tree);

    searchField.id1986286646().clear();
    searchField.id1986286646().setId("advanced_config_search");
    searchField.id1986286646().setPromptText(
            uk.co.mivotor.utils.w.id142006137.id1986286646("search.placeholder"));

    searchField.id1986286646().addEventFilter(KeyEvent.KEY_PRESSED, e -> {
      // Up or Down hands focus to the tree and reselects the current item, so the arrow keys carry
      // on there. Enter logs and runs the search, and the event is consumed.
      if (e.getCode() == KeyCode.DOWN || e.getCode() == KeyCode.UP) {
        super.tree.requestFocus();
        super.tree.getSelectionModel().select(this.tree.getSelectionModel().getSelectedItem());
      } else if (e.getCode() == KeyCode.ENTER) {
        LOGGER.info("Search: {}", searchField.id1986286646().getText());
        searchDialog.id1986286646(searchField.id1986286646().getText());
        e.consume();
      }
    });

    // Emptying the text runs the search with an empty string, without waiting for Enter.
    searchField.id1986286646().textProperty().addListener((observable, oldValue, newValue) -> {
      if (newValue.isEmpty()) {
        searchDialog.id1986286646("");
      }
    });

    vbox.getChildren().addAll(searchField.id1986286646(), super.tree);

    return vbox;
  }

  @Override
  protected void handleButton(ButtonType buttonType) {
    // The listener is notified before any button is processed.
    if (shownListener != null) {
      shownListener.id142006137();
    }

    // With no restarter, or for a cancel button, the button is applied directly. Otherwise OK
    // applies, the id142006137_2 button restarts only when every item's handleButton returned
    // true, and any other button does nothing.
    if (this.restarter == null || buttonType.getButtonData().isCancelButton()) {
      this.applyButton(buttonType);
    } else {
      uk.co.mivotor.utils.q.id1986286646 onOk = () -> this.applyButton(buttonType);

      var editor = this.restarter;
      if (buttonType == ButtonType.OK) {
        onOk.call();
      } else if (buttonType == uk.co.mivotor.utils.V.c.c.id142006137.id142006137_2) {
        boolean saved = onOk.call();
        if (saved) {
          editor.id1986286646(uk.co.mivotor.utils.utils.id995128248.WITHOUT_JAVA_ARGS);
        }
      }
    }
  }

  @Override
  protected BooleanExpression buttonEnabled(ButtonType buttonType) {
    // Cancel buttons are always enabled. OK needs the and of every item's r_, and the
    // id142006137_2 button also needs at least one changedProperty to be true. For example, two
    // items that are both valid and unchanged enable OK but not the second button. Any other
    // button type throws IllegalStateException, and an empty items list throws
    // NoSuchElementException.
    BooleanExpression itemsValid = items.stream()
            .map(item -> item.r_())
            .reduce(BooleanExpression::and)
            .orElseThrow();

    BooleanExpression itemsModified = items.stream()
            .map(SettingsItem::changedProperty)
            .reduce(BooleanExpression::or)
            .orElseThrow();

    if (buttonType.getButtonData().isCancelButton()) {
      return new SimpleBooleanProperty(true);
    } else if (buttonType == ButtonType.OK) {
      return itemsValid;
    } else if (buttonType == uk.co.mivotor.utils.V.c.c.id142006137.id142006137_2) {
      return itemsValid.and(itemsModified);
    }
    throw new IllegalStateException(buttonType.toString());
  }

  @Override
  protected final uk.co.mivotor.utils.V.c.c.id1986286646 buttonSet() {
    return restarter != null
            ? uk.co.mivotor.utils.V.c.c.id1986286646.id142006137_2
            : uk.co.mivotor.utils.V.c.c.id1986286646.id1986286646;
  }

  private void addTreeNode(TreeItem<SettingsItem> parent, SettingsItem item) {
    // Builds the item's UI before the item can be selected, then recurses into its children, so
    // the whole subtree is complete before it is attached. Nodes start collapsed.
    item.id945878610();

    item.modifiedProperty().addListener((observable, oldValue, newValue) -> {
      // Refreshing the tree lets the cells redraw when an item's modified state flips.
      this.tree.refresh();
    });

    TreeItem<SettingsItem> treeItem = new TreeItem<>(item);
    treeItem.setExpanded(false);

    for (SettingsItem child : item.children()) {
      this.addTreeNode(treeItem, child);
    }

    parent.getChildren().add(treeItem);
  }

  @Override
  protected final double treeMaxWidth() {
    return 305;
  }

  @Override
  protected final void updateSelection(TreeItem<SettingsItem> oldValue, TreeItem<SettingsItem> newValue) {
    // Sends onLeave to the page being left, skipping null and the root, before the base class
    // shows the new page.
    if (oldValue != null && oldValue.getParent() != null) {
      oldValue.getValue().onLeave();
    }

    super.updateSelection(oldValue, newValue);
  }

  private boolean applyButton(ButtonType buttonType) {
    // Every item's handleButton runs, and the result is true only if all of them succeeded; an
    // empty items list throws AssertionError. The selection is cleared before buttonHandler and
    // afterButton run, and the return value decides whether the restarter is called.
    var success = items.stream()
            .map(item -> item.handleButton(buttonType))
            .reduce(Boolean::logicalAnd)
            .orElseThrow(() -> new AssertionError("Should be at least one settings menu node"));

    this.clearSelection();

    if (buttonHandler != null) {
      buttonHandler.accept(buttonType);
    }

    items.forEach(item -> item.afterButton(buttonType));

    return success;
  }

  private void clearSelection() {
    this.tree.getSelectionModel().select(-1);
  }

  @Override
  protected final void addNode(TreeItem<SettingsItem> parent, SettingsItem node) {
    this.addTreeNode(parent, node);
  }

  @Override
  protected final SettingsItem createRoot() {
    return new id284993349(title);
  }
}
