/*
 * Validator menu entry handed to BaseUrlMenuItem with a message key, the validator's check address
 * and the URL.
 */
package uk.co.mivotor.utils.W.h.a;

public final class W3CValidatorMenuItem extends BaseUrlMenuItem {

    public W3CValidatorMenuItem(
        final uk.co.mivotor.utils.F.a.UserInteraction log, final String urlToCheck
    ) {
        super(
            log,
            "urlcontextmenu.w3cvalidator",
            "http://validator.w3.org/check?uri=",
            urlToCheck
        );
    }
}
