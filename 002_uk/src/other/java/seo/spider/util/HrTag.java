/*
 * Handles an hr element: runs the base block handling with zero spacing, then pads the formatter
 * state to width.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class HrTag extends id234677204 {

	HrTag() {
		super(0, 0);
	}

	@Override
	public final void id142006137(final PlainTextFormatter state, final Element el) {
		super.id142006137(state, el);
		state.padToWidth();
	}
}
