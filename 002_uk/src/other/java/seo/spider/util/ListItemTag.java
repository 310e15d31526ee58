/*
 * Handles li: runs the base block handling, advances the item number when directly inside an ol,
 * and flags a pending bullet.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class ListItemTag extends id234677204 {

	ListItemTag() {
		super(0, 0);
	}

	@Override
	public final void id142006137(final HtmlTextVisitor state, final Element el) {
		super.id142006137(state, el);
		if (state.isInOrderedList()) {
			state.orderedIndex++;
		}
		state.pendingBullet = true;
	}
}
