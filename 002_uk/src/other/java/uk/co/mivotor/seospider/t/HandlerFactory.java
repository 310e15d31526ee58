/*
 * Builds handlers that compare a fixed name, ignoring case, with the element name or the link tag
 * name and pass matches to a consumer. valueHandler passes only the link; objectHandler builds one
 * new object from link, name and text per match.
 */
package uk.co.mivotor.seospider.t;

import java.util.function.Consumer;

final class HandlerFactory {

	private final Handler handler;

	private HandlerFactory(final Handler handler) {
		this.handler = handler;
	}

	static HandlerFactory valueHandler(final String name, final Consumer<String> consumer) {
		return new HandlerFactory((elementName, linkTagName, link, linkName, linkText) -> {
			boolean equalsIgnoreCase;
			// The match result is kept so it can guard the consumer and also be returned; a null
			// elementName never matches.
			if (equalsIgnoreCase = name.equalsIgnoreCase(elementName)) {
				consumer.accept(link);
			}
			return equalsIgnoreCase;
		});
	}

	static HandlerFactory objectHandler(final String name, final Consumer<id1434253325> consumer) {
		return new HandlerFactory((elementName, linkTagName, link, linkName, linkText) -> {
			boolean equalsIgnoreCase;
			if (equalsIgnoreCase = name.equalsIgnoreCase(linkTagName)) {
				consumer.accept(new id1434253325(link, linkName, linkText));
			}
			return equalsIgnoreCase;
		});
	}

	public final boolean handle(final String elementName, final String linkTagName, final String link, final String linkName,
			final String linkText) {
		return handler.handle(elementName, linkTagName, link, linkName, linkText);
	}
}
