/*
 * Menu item that, on click, gets an optional level from a helper given the window and the
 * requested level. It then passes that level to the caller's IntHandler.
 */
package uk.co.mivotor.utils.V.j.b;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

public final class ExpandToLevelMenuItem extends id896187477 {

	public ExpandToLevelMenuItem(Window window, int requestedLevel, IntHandler handler) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("contextmenu.treeview.expandtolevel"), e -> {
			final var level = uk.co.mivotor.utils.V.c.j.id1986286646.id1986286646(window, requestedLevel);
			// An empty Optional means the handler is not called.
			if (level.isPresent()) {
				handler.handle(level.get());
			}
		}, null, FontAwesome.Glyph.QUESTION_CIRCLE);
	}
}
