package uk.co.mivotor.utils.readonly;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.icons.IconSize;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings2.Side2;

/**
 * Support class for any node that needs drawing differently if it is marked as locked.
 */
public abstract class BaseConfigEntry implements ConfigEntry {

	protected abstract String getComponentLabel();
    
	/**
	 * Returns the node untouched when isMet is false; otherwise disables it and returns an HBox
	 * holding it and the lock glyph, so callers must add the returned node, not the original.
	 */
	public final Node align(final Node node, final Side2 lockSide) {
		Node returnNode = node;

        // wrap locked part
		if (this.isMet()) {
			node.setDisable(true);
			
			final HBox hbox = new HBox(10, node);
			HBox.setHgrow(node, Priority.ALWAYS);
			hbox.setAlignment(Pos.CENTER_LEFT);

			// tooltip explaining
			String tooltipText = this.getComponentLabel();
			Tooltip.install(hbox, ControlFactory.tooltip(tooltipText, 400));

			// the lock indicator
			Glyph lockGlyph = IconFactory.createIconOfSize(Icon.LOCK, IconSize.NORMAL);
			lockGlyph.setAlignment(Pos.CENTER);
			// Only LEFT and RIGHT are placed; any other side throws IllegalStateException.
			switch (lockSide) {
				case LEFT -> hbox.getChildren().addFirst(lockGlyph);
				case RIGHT -> hbox.getChildren().add(lockGlyph);
				default -> throw new IllegalStateException("Unexpected value: " + lockSide);
			}

			returnNode = hbox;
        }

		return returnNode;
    }    
    
}
