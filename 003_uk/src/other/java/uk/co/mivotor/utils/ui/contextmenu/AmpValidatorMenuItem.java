/*
 * Adds a context menu entry that sends the given URL to Google's AMP test page, using the shared
 * URL search item with that page's query prefix.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public final class AmpValidatorMenuItem extends UrlSearchMenuItem {
    public AmpValidatorMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.ampvalidator"),
                "https://search.google.com/test/amp?url=",
                url);
    }
}
