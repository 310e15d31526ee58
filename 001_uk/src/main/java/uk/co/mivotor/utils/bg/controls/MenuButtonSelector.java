/*
 * Builds a menu-button selector whose entries are plain menu items and widens the button so its
 * label fits.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.List;
import java.util.function.Function;

import javafx.scene.control.MenuItem;

import uk.co.mivotor.utils.bg.selection.TextWidths;

public final class MenuButtonSelector<T> extends AbstractMenuSelector<T, MenuItem> {

  public MenuButtonSelector(final List<MenuEntry<T>> items, final Function<T, String> keyMapFunction,
      final String buttonText) {
    super(items, keyMapFunction);
    button.setText(buttonText);
    // The preferred width becomes the larger of the current preferred width and the measured label
    // width, so the button can grow but never shrinks here.
    double maxTextWidth = TextWidths.measureWidth(button.getText());
    button.setPrefWidth(Math.max(button.getPrefWidth(), maxTextWidth));
  }

  /**
   * Left empty, so clearing and choosing add nothing here beyond what the base class does.
   */
  @Override
  protected void clearExtras() {

  }

  @Override
  protected MenuItem createItem(final String value) {
    return new MenuItem(value);
  }

  @Override
  protected void onItemChosen(final MenuItem item) {
  }
}
