/*
 * Opens the AMP validator page with the given URL appended as-is after its #url= fragment.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public class AMPValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public AMPValidatorContextMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.ampvalidator"), "https://validator.ampproject.org/#url=", url);
    }
}
