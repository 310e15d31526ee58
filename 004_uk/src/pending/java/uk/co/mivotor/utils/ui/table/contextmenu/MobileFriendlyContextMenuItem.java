package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * Opens the mobile-friendly test with the raw URL appended.
 */
public class MobileFriendlyContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public MobileFriendlyContextMenuItem(String url) {
        super(UtilsKeys.urlContextMenuMobileFriendly(), "https://search.google.com/test/mobile-friendly?url=", url);
    }
}
