/*
 * Menu entry that logs one fixed event name when clicked. It then passes the same url to id,
 * id1339696438, id656447390 and id1179079088 in that order, the same four classes the check-index
 * submenu lists before this entry.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;

public class AllCheckIndexContextMenuItem extends ContextMenuItem {
	public AllCheckIndexContextMenuItem(String url) {
		super(UtilsKeys.getString("urlcontextmenu.checkindex.all"), e -> {
			UserEventLogger.logUserClick("All Check Index Context Menu");
			id.id879443530(url);
			id1339696438.id879443530(url);
			id656447390.id879443530(url);
			id1179079088.id879443530(url);
		});
	}
}
