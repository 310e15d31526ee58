package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * Context menu for opening the clicked URL in the W3C validator
 */
public class W3CValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem
{
	public W3CValidatorContextMenuItem(final String url)
	{
		// The clicked URL is appended unencoded after the validator's query prefix.
		super(UtilsKeys.getString("urlcontextmenu.w3cvalidator"), "http://validator.w3.org/check?uri=", url);
	}
}
