package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.i18n.Messages;

/**
 * Opens Google's Rich Results Test with the URL appended to its query.
 */
public final class RichResultsTestMenuItem extends UrlSearchMenuItem {
    public RichResultsTestMenuItem(String url) {
        super(Messages.get("urlcontextmenu.googlerichresultstest"),
                "https://search.google.com/test/rich-results?url=",
                url);
    }
}
