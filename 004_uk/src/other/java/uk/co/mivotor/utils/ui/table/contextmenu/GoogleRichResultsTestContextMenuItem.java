/*
 * Menu entry that opens Google's Rich Results Test on the row's URL through the forwarding base
 * class.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public class GoogleRichResultsTestContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public GoogleRichResultsTestContextMenuItem(String url) {
        // The URL is appended unencoded after url=.
        super(UiStrings.translate("urlcontextmenu.googlerichresultstest"), "https://search.google.com/test/rich-results?url=", url);
    }
}
