/*
 * Plain description of one context-menu entry, holding a label, a click handler, optional child
 * entries and an optional icon node; ContextMenuBuilder.buildItems reads these fields to create
 * the JavaFX items.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.icons.IconFactory;

public class ContextMenuItem {

	final String text;

	final EventHandler<ActionEvent> onAction;

	/**
	 * Null marks a leaf; any non-null list makes the builder create a submenu instead.
	 */
	final List<ContextMenuItem> subItems;

	/**
	 * Null means no icon, and the builder then leaves the menu item's graphic unset.
	 */
	Node graphic;

	public ContextMenuItem(final String text, final EventHandler<ActionEvent> onAction,
			final List<ContextMenuItem> subItems, FontAwesome.Glyph iconGlyph) {
		this.text = text;
		this.onAction = onAction;
		this.subItems = subItems;
		// With a null glyph no icon node is created and graphic stays null.
		if (iconGlyph != null) {
			this.graphic = IconFactory.createIcon(iconGlyph);
		}
	}

	public ContextMenuItem(final String text, final EventHandler<ActionEvent> onAction, Node graphic) {
		this.text = text;
		this.onAction = onAction;
		this.subItems = null;
		this.graphic = graphic;
	}

	public ContextMenuItem(final String text, final EventHandler<ActionEvent> onAction) {
		this.text = text;
		this.onAction = onAction;
		this.subItems = null;
		this.graphic = null;
	}

	/**
	 * Label-only entry with no handler, as used for the "-" separator.
	 */
	public ContextMenuItem(final String text) {
		this.text = text;
		this.onAction = null;
		this.subItems = null;
		graphic = null;
	}

	public ContextMenuItem(final String text, final List<ContextMenuItem> subItems) {
		this(text, null, subItems);
	}

	private ContextMenuItem(final String text, final EventHandler<ActionEvent> onAction,
			final List<ContextMenuItem> subItems) {
		this(text, null, subItems, null);
	}

}
