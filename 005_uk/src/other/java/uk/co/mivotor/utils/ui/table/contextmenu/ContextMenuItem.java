/*
 * Value holder describing one context-menu entry: a label, an optional click handler, optional
 * child entries and an optional icon. Every constructor chains to the four-argument one and passes
 * null for whatever it leaves out. The fields are package-private and final, so code in the same
 * package can read them and an item never changes after it is built.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

public class ContextMenuItem {
	final String text;
	final EventHandler<ActionEvent> handler;
	/**
	 * Null for a leaf entry. A submenu such as the back-links one sets this list and passes a null
	 * handler.
	 */
	final List<ContextMenuItem> subItems;
	final FontAwesome.Glyph glyph;

	public ContextMenuItem(String text, EventHandler<ActionEvent> handler, List<ContextMenuItem> subItems, FontAwesome.Glyph glyph) {
		this.text = text;
		this.handler = handler;
		this.subItems = subItems;
		this.glyph = glyph;
	}
	private ContextMenuItem(final String text, final EventHandler<ActionEvent> handler, final List<ContextMenuItem> subItems) {
		this(text, handler, subItems, null);
	}
	public ContextMenuItem(final String text, final EventHandler<ActionEvent> handler) {
		this(text, handler, null);
	}
	public ContextMenuItem(final String text) {
		this(text, null, null);
	}
	public ContextMenuItem(final String text, final List<ContextMenuItem> subItems) {
		this(text, null, subItems);
	}

}
