/*
 * Menu entry with a copy icon that logs the click and then hands the copy work to the
 * TableCopyHandler it was given.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;

public class CopyContextMenuItem extends ContextMenuItem {
	public CopyContextMenuItem(TableCopyHandler tableCopyHandler) {
		super(UtilsKeys.getString("contextmenu.copy"), e -> {
			UserEventLogger.logUserClick("Copy Context Menu");
			// The same method is called by the copy shortcut that ListTableViewCopyHandler and
			// ListViewCopyHandler register, so the menu and the keyboard give the same text.
			tableCopyHandler.copySelectionToClipboard();
		}, null, FontAwesome.Glyph.COPY);
	}


}
