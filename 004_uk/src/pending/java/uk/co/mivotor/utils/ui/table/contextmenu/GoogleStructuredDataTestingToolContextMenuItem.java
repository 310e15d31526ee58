/*
 * Menu entry that opens Google's Structured Data Testing Tool on the row's URL through the
 * forwarding base class.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public class GoogleStructuredDataTestingToolContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public GoogleStructuredDataTestingToolContextMenuItem(String url) {
        // The URL follows the # fragment marker, unencoded.
        super(UiStrings.translate("urlcontextmenu.googlestructureddatatestingtool"), "https://search.google.com/structured-data/testing-tool/u/0/#url=", url);
    }
}
