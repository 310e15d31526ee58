package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * The URL is appended to the validator query as is.
 */
public class W3CValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem {
  public W3CValidatorContextMenuItem(String url) {
    super(UtilsKeys.urlContextMenuW3CValidator(), "http://validator.w3.org/check?uri=", url);
  }
}
