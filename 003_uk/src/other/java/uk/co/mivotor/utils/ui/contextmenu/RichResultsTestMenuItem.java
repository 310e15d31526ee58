package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Opens Google's Rich Results Test with the URL appended to its query.
 */
public final class RichResultsTestMenuItem extends UrlSearchMenuItem {
    public RichResultsTestMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.googlerichresultstest"),
                "https://search.google.com/test/rich-results?url=",
                url);
    }
}
