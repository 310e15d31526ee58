/*
 * Block rule for list items; it advances the ordered-list counter and marks the start of an item.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class ListItemTagRule extends BlockTagRule {
	ListItemTagRule() {
		super(0, 0);
	}

	@Override
	public final void head(HtmlToPlainText visitor, Element e) {
		super.head(visitor, e);
		if (visitor.inOrderedList()) {
			visitor.listItemIndex++;
		}
		visitor.atListItemStart = true;
	}
}
