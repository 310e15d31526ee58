package uk.co.mivotor.ui.b.a;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.V.j.b.id896187477;

/**
 * Copy submenu for a single data item. It holds one copy entry plus the ugly URL copy entry.
 */
final class CopyMenu extends id896187477 {
    public CopyMenu(uk.co.mivotor.seospider.data.AbstractLink item) {
        super(uk.co.mivotor.utils.messages.UiStrings.id1986286646("contextmenu.copy"), createItems(item));
    }

    private static List<id896187477> createItems(uk.co.mivotor.seospider.data.AbstractLink item) {
        var items = new ArrayList<id896187477>();
        items.add(new id142006137(item));
        items.add(new UglyUrlCopyMenuItem(item));
        return items;
    }
}
