/*
 * Handles list containers: on entry it raises the indent one level and pushes the tag name, and on
 * exit it reverses both, so entries and exits must pair.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

class ListTag extends id234677204 {

	ListTag() {
		super(0, 0);
	}

	@Override
	public void id142006137(final HtmlTextVisitor state, final Element el) {
		super.id142006137(state, el);
		state.indent++;
		state.tagStack.push(el.tagName());
	}

	@Override
	public void id1986286646(final HtmlTextVisitor state, final Element el) {
		super.id1986286646(state, el);
		state.indent--;
		state.tagStack.pop();
	}
}
