/*
 * Gives each ordered list its own item counter. Head saves the outer index and restarts at zero,
 * and tail restores it, so an outer list at item 2 resumes at 2 after a nested list ends.
 */
package seo.spider.util;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jsoup.nodes.Element;

final class OrderedListTagRule extends ListTagRule {
	private final Deque<Integer> savedIndices = new ArrayDeque<>();

	@Override
	public final void head(HtmlToPlainText visitor, Element e) {
		super.head(visitor, e);
		savedIndices.push(visitor.listItemIndex);
		visitor.listItemIndex = 0;
	}

	@Override
	public final void tail(HtmlToPlainText visitor, Element e) {
		super.tail(visitor, e);
		visitor.listItemIndex = savedIndices.pop();
	}
}
