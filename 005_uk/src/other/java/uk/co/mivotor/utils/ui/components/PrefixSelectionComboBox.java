package uk.co.mivotor.utils.ui.components;

import impl.org.controlsfx.tools.PrefixSelectionCustomizer;

import javafx.scene.control.ComboBox;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyEvent;

/**
 * This is a thin wrapper for a ComboBox, that selects the item matching whatever the user types
 * - It is basically just a convenient way to handle the non-editable and scrolling
 */
public class PrefixSelectionComboBox<T> extends ComboBox<T> {
  public PrefixSelectionComboBox() {
    setEditable(false);
    setOnKeyReleased(this::scrollToSelection);

    // Selects the item whose text starts with the typed keys
    PrefixSelectionCustomizer.customize(this);
  }

  /**
   * Keeps the popup list scrolled to the item that prefix selection chose. Navigation, function,
   * media and modifier keys are ignored, so arrow keys keep their normal behaviour.
   */
  private void scrollToSelection(final KeyEvent keyEvent) {
    if (keyEvent.getCode().isNavigationKey() || keyEvent.getCode().isFunctionKey() || keyEvent.getCode().isMediaKey() || keyEvent.getCode().isModifierKey()) {
      return;
    }

    // This assumes the default ComboBoxListViewSkin; with any other skin the cast fails. The
    // skin's list view is only reachable through reflection.
    final var skin = (ComboBoxListViewSkin) this.getSkin();
    final var listView = ReflectionUtils.getListView(skin);
    listView.scrollTo(listView.getSelectionModel().getSelectedIndex());
  }
}
