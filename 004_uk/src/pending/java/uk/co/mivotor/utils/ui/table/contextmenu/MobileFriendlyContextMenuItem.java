/*
 * Opens Google's mobile-friendly test page with the given URL appended as-is after its url= query
 * parameter.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public class MobileFriendlyContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public MobileFriendlyContextMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.mobilefriendly"), "https://search.google.com/test/mobile-friendly?url=", url);
    }
}
