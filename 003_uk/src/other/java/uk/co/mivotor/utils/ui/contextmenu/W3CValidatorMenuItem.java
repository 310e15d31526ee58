package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * The URL is appended as the uri query parameter of the W3C checker.
 */
public final class W3CValidatorMenuItem extends UrlSearchMenuItem {
    public W3CValidatorMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.w3cvalidator"),
                "http://validator.w3.org/check?uri=",
                url);
    }
}
