/*
 * The "-" label makes ContextMenuBuilder.buildItems emit a SeparatorMenuItem.
 */
package uk.co.mivotor.utils.bg.contextmenu;

public final class ContextMenuSeparator extends ContextMenuItem {

	public ContextMenuSeparator() {
		super("-");
	}

}
