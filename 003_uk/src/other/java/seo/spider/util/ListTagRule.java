/*
 * Block rule for lists that tracks nesting. Head increments listDepth and pushes the tag name, and
 * tail undoes both, so every open must be paired with a close.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

class ListTagRule extends BlockTagRule {
	ListTagRule() {
		super(0, 0);
	}

	@Override
	public void head(HtmlToPlainText visitor, Element e) {
		super.head(visitor, e);
		visitor.listDepth++;
		visitor.tagStack.push(e.tagName());
	}

	@Override
	public void tail(HtmlToPlainText visitor, Element e) {
		super.tail(visitor, e);
		visitor.listDepth--;
		visitor.tagStack.pop();
	}
}
