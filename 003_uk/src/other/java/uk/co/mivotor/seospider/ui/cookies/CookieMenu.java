/*
 * Supplies context-menu entries for a cookie table in two forms. One is a general list with a
 * single copy entry that hands copying to the given Copyable and reports through an analytics
 * tracker labelled for the context menu. The other is a list of four entries built around one
 * selected cookie. The two methods share no state, so they can be called in any order.
 */
package uk.co.mivotor.seospider.ui.cookies;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.cookies.CookieInfo;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.utils.Clipboard;

/**
 * Context menu for the cookie table, with generic copy entries plus per-field copy entries.
 */
public final class CookieMenu implements ContextMenuItemsFactory
{
	@Override
	public final List createItems(List multipleSelection, Copyable selection, TableSelection cellSelection, Supplier supplier, VoidCallback callback)
	{
		// Returns an immutable one-element list, so callers cannot append further entries to it.
		return Collections.singletonList(new CopyMenuItem(new AnalyticsTracker("Context Menu"), selection::copy));
	}

	/**
	 * The returned list is fixed-size: entries can be replaced but not added or removed. Each
	 * field is read when its entry fires, not when the menu is built.
	 */
	@Override
	public final List createCookieMenu(Object selectedObject, Copyable selection, TableSelection cellSelection, Supplier supplier, VoidCallback callback)
	{
		// A selected object of another type fails here with ClassCastException; null passes the
		// cast and only fails once an entry is clicked.
		var cookie = (CookieInfo)selectedObject;

		// Each entry logs its action under the same label it shows, then copies one field of the
		// cookie: name, value, domain or path.
		return Arrays.asList(new ContextMenuItem(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.name")), event -> { UserEventLogger.logUserAction(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.name"))); Clipboard.copy(cookie.getName()); }, null, FontAwesome.Glyph.COPY),
							 new ContextMenuItem(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.value")), event -> { UserEventLogger.logUserAction(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.value"))); Clipboard.copy(cookie.getValue()); }, null, FontAwesome.Glyph.COPY),
							 new ContextMenuItem(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.domain")), event -> { UserEventLogger.logUserAction(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.domain"))); Clipboard.copy(cookie.getDomain()); }, null, FontAwesome.Glyph.COPY),
							 new ContextMenuItem(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.path")), event -> { UserEventLogger.logUserAction(Messages.translate("details.contextmenu.copy", Messages.translate("cookies.details.column.path"))); Clipboard.copy(cookie.getPath()); }, null, FontAwesome.Glyph.COPY));
	}
}
