/*
 * Tree cell that draws each settings item as a row holding its header graphic, its label and an
 * error glyph that shows while the item is invalid. It also sets the cell id to the item's key.
 * Empty cells clear their text, graphic, id and the modified pseudo-class.
 */
package uk.co.mivotor.utils.f.b;

import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.Glyph;

final class SettingsTreeCell<T extends SettingItem> extends TreeCell<T> {
    private final static PseudoClass MODIFIED = PseudoClass.getPseudoClass("modified");

    SettingsTreeCell(SettingsPage<T> page) {
        super();

        // The page is only checked for null and is not kept.
        Objects.requireNonNull(page);
    }

    @Override
    protected final void updateItem(T item, boolean empty) {
        updateCell(item, empty);
    }

    private void updateCell(T item, boolean empty) {
        // super.updateItem must run first so the cell's item and empty state are current.
        super.updateItem(item, empty);

        if (empty || item == null) {
            setText(null);
            setGraphic(null);
            setId(null);
            pseudoClassStateChanged(MODIFIED, false);
        } else {
            // A new graphic is built on every update, so the glyph binding always follows the
            // current item.
            buildGraphic(item);
            setText(null);
            setId(item.getKey());
        }
    }

    private void buildGraphic(SettingItem item) {
        var hbox = new HBox(4);
        hbox.setPadding(new Insets(5));
        hbox.setAlignment(Pos.BASELINE_LEFT);

        var letterPane = new BorderPane();
        // Without a header graphic the slot is still added, but it has no minimum width.
        if (item.getHeaderGraphic() != null) {
            letterPane.setMinWidth(25);
            letterPane.setCenter(item.getHeaderGraphic());
        }
        hbox.getChildren().add(letterPane);

        var text = new Label(item.getLabel());
        hbox.getChildren().add(text);

        Glyph glyph = uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.EXCLAMATION_CIRCLE);
        glyph.getStyleClass().addAll("validation-glyph", "error");

        // The growing spacer pushes the glyph to the right edge of the row.
        hbox.getChildren().addAll(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), glyph);

        glyph.visibleProperty().bind(Bindings.not(item.validProperty()));
        setGraphic(hbox);
    }
}
