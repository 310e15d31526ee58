/*
 * Renders one ConfigNode per tree row: an optional icon, the node's localized name, and an error
 * glyph pushed to the right edge that is visible while the node is invalid. Filled cells get the
 * node's slug as their id. Empty cells have their text, graphic and id cleared and the modified
 * pseudo-class turned off.
 */
package uk.co.mivotor.utils.settings;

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

import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

final class ValidationTreeCell<T extends ConfigNode> extends TreeCell<T> {
    /**
     * In the code below this pseudo-class is only ever switched off, for empty cells.
     */
    private static final PseudoClass MODIFIED_PSEUDO_CLASS = PseudoClass.getPseudoClass("modified");

    @Override
    protected final void updateItem(T item, boolean empty) {
        // Lets TreeCell record the new item and empty state before the graphic is rebuilt.
        super.updateItem(item, empty);
        if (!empty && item != null) {
            ConfigNode configNode = item;
            HBox root1 = new HBox(4);
            root1.setPadding(new Insets(5));
            root1.setAlignment(Pos.BASELINE_LEFT);

            BorderPane graphic = new BorderPane();
            // Only a node with an icon gets the 25-pixel minimum width; without one the graphic
            // pane stays empty.
            if (configNode.getIcon() != null) {
                graphic.setMinWidth(25);
                graphic.setCenter(configNode.getIcon());
            }
            root1.getChildren().add(graphic);

            Label label = new Label(configNode.getLocalizedName());
            root1.getChildren().add(label);


            //
            // Error
            //
            Glyph behind = IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE);
            behind.getStyleClass().addAll("validation-glyph", "error");
            root1.getChildren().addAll(Spacers.hgrowSpacer(Priority.ALWAYS), behind);
            // Shown while validProperty is false; with ConfigNode's default property, which is
            // always true, it stays hidden.
            behind.visibleProperty().bind(Bindings.not(configNode.validProperty()));

            setGraphic(root1);
            // The name is already in the graphic's label, so the cell's own text is cleared.
            setText(null);

            setId(configNode.getSlug());

        } else {
            // Cells are reused for other items, so every value set for a filled row is reset here.
            setText(null);
            setGraphic(null);
            setId(null);
            pseudoClassStateChanged(MODIFIED_PSEUDO_CLASS, false);
        }
    }

}
