/*
 * Builds the Copy submenu for one link, labelled from the contextmenu.copy key, holding an
 * id142006137 entry followed by an UglyUrlCopyMenuItem for the same link.
 */
package uk.co.mivotor.ui.b.a;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class CopyMenu extends ContextMenuItem {
    public CopyMenu(uk.co.mivotor.seospider.data.AbstractLink item) {
        super(uk.co.mivotor.utils.messages.UiStrings.translate("contextmenu.copy"), createItems(item));
    }

    private static List<ContextMenuItem> createItems(uk.co.mivotor.seospider.data.AbstractLink item) {
        var items = new ArrayList<ContextMenuItem>();
        items.add(new id142006137(item));
        items.add(new UglyUrlCopyMenuItem(item));
        return items;
    }
}
