/*
 * Builds the copy submenu for a link: the constructor passes a translated label and a list of two
 * child items, PrettyUrlMenuItem2 then UglyUrlMenuItem, each given the same tracker and link data.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * The copy menu group
 */
final class CopyMenuItem extends ContextMenuItem {
    /**
     * @param log  analytics tracker
     * @param data the link data
     */
    CopyMenuItem(AnalyticsTracker log, AbstractLink data) {
        super(UiStrings.translate("contextmenu.copy"), copyItems(log, data));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists. The children
     * appear in the list in the order they are added here.
     */
    private static List copyItems(AnalyticsTracker log, AbstractLink data) {
        List items = new ArrayList<>();
        items.add(new PrettyUrlMenuItem2(log, data));
        items.add(new UglyUrlMenuItem(log, data));
        return items;
    }
}
