/*
 * Menu entry that logs one fixed event name when clicked. It then passes the same url to
 * id1832637635, id1871069912 and id879443530 in turn, the same three classes the back-links
 * submenu lists before this entry.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;

public class AllBackLinksContextMenuItem extends ContextMenuItem {

	public AllBackLinksContextMenuItem(String url) {
		super(UtilsKeys.getString("urlcontextmenu.backlinks.all"), e -> {
			UserEventLogger.logUserClick("All backlinks Context Menu");
			id1832637635.id879443530(url);
			id1871069912.id879443530(url);
			id879443530.id879443530(url);
		});
	}
}
