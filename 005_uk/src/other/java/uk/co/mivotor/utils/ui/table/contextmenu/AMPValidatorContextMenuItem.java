/*
 * Menu entry that sends the given page address to a public AMP validator by adding it to that
 * validator's fixed prefix.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class AMPValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem {

	public AMPValidatorContextMenuItem(String url) {
		super(UtilsKeys.getString("urlcontextmenu.ampvalidator"), "https://validator.ampproject.org/#url=", url);
	}
}
