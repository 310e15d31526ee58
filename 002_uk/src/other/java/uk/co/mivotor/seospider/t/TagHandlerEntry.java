/*
 * Pairs a tag name with a handler. When an incoming tag name equals it, ignoring case, the data,
 * element, element name and quirk go to the handler, and the method reports whether the name
 * matched.
 */
package uk.co.mivotor.seospider.t;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.id1248119542;

final class TagHandlerEntry {

	private final String tagName;
	private final id handler;

	TagHandlerEntry(final String tagName, final id handler) {
		this.tagName = tagName;
		this.handler = handler;
	}

	public final boolean handleIfMatches(final String otherTagName, final id1248119542 data, final Element element, final String elementName,
			final String quirk) {
		final boolean matches = tagName.equalsIgnoreCase(otherTagName);
		if (matches) {
			handler.handle(data, element, elementName, quirk);
		}
		return matches;
	}
}
