/*
 * Supplies context-menu entries for the cookies details table. For a single cookie it builds four
 * copy items, one each for name, value, domain and path; each shows a status message naming the
 * field and puts that field's text on the clipboard. For a list of items it returns a single
 * MenuGroup built from the context and does not look at the list.
 */
package uk.co.mivotor.seospider.ui.c;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.data.b.Cookie;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.F.Status;
import uk.co.mivotor.utils.V.j.MenuState;
import uk.co.mivotor.utils.V.j.b.CopyMenuItem;
import uk.co.mivotor.utils.V.j.b.MenuContext;
import uk.co.mivotor.utils.V.j.b.MenuGroup;
import uk.co.mivotor.utils.V.j.b.MenuProvider;
import uk.co.mivotor.utils.q.Action;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class CookieContextMenus implements MenuProvider {
    
    @Override
    public final List createItems(final List list, final MenuContext context, final MenuState state,
            final Supplier supplier, final Action action) {
        return Collections.singletonList(new MenuGroup(context));
    }

    @Override
    public final List createItems(final Object o, final MenuContext context, final MenuState state,
            final Supplier supplier, final Action action) {
        // The item is cast without a check, so any object other than a Cookie fails here with a
        // ClassCastException.
        final Cookie cookie = (Cookie) o;
        // Each label and status text fills the same message key with the localized column title,
        // so the menu wording matches the column headers the cookies table uses; the cookie is
        // captured by the lambdas, so its field is read when the item is clicked.
        return Arrays.asList(
            new CopyMenuItem(Messages.get("details.contextmenu.copy",
                    Messages.get("cookies.details.column.name")), e -> {
                Status.show(Messages.get("details.contextmenu.copy",
                        Messages.get("cookies.details.column.name")));
                ClipboardUtils.copy(cookie.getName());
            }, null, Glyph.COPY
            ),
            new CopyMenuItem(Messages.get("details.contextmenu.copy",
                    Messages.get("cookies.details.column.value")), e -> {
                Status.show(Messages.get("details.contextmenu.copy",
                        Messages.get("cookies.details.column.value")));
                ClipboardUtils.copy(cookie.getValue());
            }, null, Glyph.COPY
            ),
            new CopyMenuItem(Messages.get("details.contextmenu.copy",
                    Messages.get("cookies.details.column.domain")), e -> {
                Status.show(Messages.get("details.contextmenu.copy",
                        Messages.get("cookies.details.column.domain")));
                ClipboardUtils.copy(cookie.getDomain());
            }, null, Glyph.COPY
            ),
            new CopyMenuItem(Messages.get("details.contextmenu.copy",
                    Messages.get("cookies.details.column.path")), e -> {
                Status.show(Messages.get("details.contextmenu.copy",
                        Messages.get("cookies.details.column.path")));
                ClipboardUtils.copy(cookie.getPath());
            }, null, Glyph.COPY));
    }
}
