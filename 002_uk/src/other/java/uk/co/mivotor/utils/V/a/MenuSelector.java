/*
 * Selector variant whose entries are plain menu items made from their titles, with the prompt
 * shown as the button text.
 */
package uk.co.mivotor.utils.V.a;

import java.util.List;
import java.util.function.Function;

import javafx.scene.control.MenuItem;

import uk.co.mivotor.utils.V.j.TextMeasure;

public final class MenuSelector<T> extends AbstractSelector<T, MenuItem> {

  public MenuSelector(List<SelectorItem<T>> items, Function<T, String> itemTitleProvider,
      String prompt) {
    super(items, itemTitleProvider);
    button.setText(prompt);
    double w = TextMeasure.width(button.getText());
    // The preferred width is raised to at least the measured prompt width, and never lowered.
    button.setPrefWidth(Math.max(button.getPrefWidth(), w));

  }

  protected final void onClear() {

  }

  protected final MenuItem createItem(String string) {
    return new MenuItem(string);
  }

  protected final void onItemChanged(MenuItem menuItem) {

  }
}
