/*
 * Handles pre with block spacing of 1 and 1, setting inPreformatted on entry so that text is
 * written verbatim, and clearing it on exit.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class PreTag extends id234677204 {

	PreTag() {
		super(1, 1);
	}

	@Override
	public final void id142006137(final HtmlTextVisitor state, final Element el) {
		super.id142006137(state, el);
		state.inPreformatted = true;
	}

	@Override
	public final void id1986286646(final HtmlTextVisitor state, final Element el) {
		super.id1986286646(state, el);
		state.inPreformatted = false;
	}
}
