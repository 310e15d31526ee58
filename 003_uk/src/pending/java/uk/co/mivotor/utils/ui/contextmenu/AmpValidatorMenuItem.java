package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.i18n.Messages;

/**
 * Opens the AMP test page for the given URL, appended after the query prefix.
 */
public final class AmpValidatorMenuItem extends UrlSearchMenuItem {
    public AmpValidatorMenuItem(String url) {
        super(Messages.get("urlcontextmenu.ampvalidator"),
                "https://search.google.com/test/amp?url=",
                url);
    }
}
