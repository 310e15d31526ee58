/*
 * Wraps a JavaFX node so that a locked setting shows as disabled, carries a tooltip and gets a
 * lock glyph. When the setting is not locked, the node passes through unchanged. Subclasses supply
 * isLocked, the help key and the tooltip key.
 */
package uk.co.mivotor.utils.f;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.e.Glyphs;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.W.e.IconSize;

public abstract class LockedControl implements LockableSetting {
	protected abstract String getTooltipKey();

	/**
	 * Returns the node itself when unlocked. Otherwise it returns a new HBox that holds the
	 * disabled node and the lock icon, and the caller must place that box where the node would
	 * have gone.
	 */
	public final Node applyLock(final Node node, final Side side) {
		Node results = node;
		if (isLocked()) {
			node.setDisable(true);

			final HBox container = new HBox(10.0, node);
			// The wrapped node, not the icon, takes any extra width in the row.
			container.setHgrow(node, Priority.ALWAYS);
			container.setAlignment(Pos.CENTER_LEFT);
			final Tooltip tooltip = FormControls.defaultTooltip(getTooltipKey());
			Tooltip.install(container, tooltip);

			final Glyph lockIcon = Glyphs.glyph(Icon.LOCK, IconSize.NORMAL);
			lockIcon.setAlignment(Pos.CENTER);

			switch (side) {
				case LEFT -> {
					container.getChildren().addFirst(lockIcon);
				}
				case RIGHT -> {
					container.getChildren().add(lockIcon);
				}
				// Unreachable for both Side values; only reached when the setting is locked.
				default -> throw new IllegalStateException("Unexpected value: " + side);
			}
			results = container;
		}
		return results;
	}
}
