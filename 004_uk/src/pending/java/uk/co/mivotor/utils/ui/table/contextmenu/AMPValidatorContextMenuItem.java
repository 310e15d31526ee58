package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * Opens the AMP validator with the raw URL appended after the fragment marker, without encoding.
 */
public class AMPValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public AMPValidatorContextMenuItem(String url) {
        super(UtilsKeys.urlContextMenuAMPValidator(), "https://validator.ampproject.org/#url=", url);
    }
}
