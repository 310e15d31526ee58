/*
 * Hands the translated label, the validator's check address and the url to the forwarder base
 * class.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public class W3CValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem {
  public W3CValidatorContextMenuItem(String url) {
    super(UiStrings.translate("urlcontextmenu.w3cvalidator"), "http://validator.w3.org/check?uri=", url);
  }
}
