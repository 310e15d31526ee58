/*
 * Draws each settings tree row as a box holding the item's optional icon, its name, a spacer and
 * an error glyph whose visibility follows errorCountProperty. Empty rows clear the text, graphic,
 * id and modified pseudo-class, because cells are reused for other items.
 */
package uk.co.mivotor.utils.config.section;

import javafx.beans.binding.Bindings;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.layout.helpers.LayoutHelper;
import uk.co.mivotor.utils.settings.ConfigNode;

final class SettingsTreeCell extends TreeCell<ConfigNode> {
  @Override
  protected final void updateItem(
      final ConfigNode item,
      final boolean empty) {
    super.updateItem(item, empty);
    if (empty || item == null) {
      setText(null);
      setGraphic(null);
      setId(null);
      pseudoClassStateChanged(MODIFIED, false);
    } else {
      // A new graphic is built on every update rather than reused.
      final var container = new HBox(4.0);
      container.setPadding(new Insets(5.0));
      container.setAlignment(Pos.BASELINE_LEFT);

      if (item.getIcon() != null) {
        container.getChildren()
            .add(item.getIcon());
      }

      container.getChildren()
          .add(new Label(item.getName()));

      final var icon = IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE);
      icon.getStyleClass()
          .addAll("validation-glyph", "error");

      container.getChildren()
          .addAll(LayoutHelper.spacer(Priority.ALWAYS), icon);

      // The glyph is shown while errorCountProperty is false and hidden while it is true.
      icon.visibleProperty()
          .bind(Bindings.not(item.errorCountProperty()));

      setGraphic(container);
      setText(null);
      // The row's id is the item's slug; empty rows reset it to null.
      setId(item.getSlug());
    }
  }

  private static final PseudoClass MODIFIED = PseudoClass.getPseudoClass("modified");
}
