/*
 * Picks one of two HstsHandler implementations using a boolean read from the given config's
 * id247932021 value.
 */
package seo.spider.spider;

public final class HstsHandlerFactory {
	public static HstsHandler create(final seo.spider.config.id1193039905 mode) {
		if (mode.id247932021()
				.id990626564()) {
			return new id1575318163();
		} else {
			return new id2070281971();
		}
	}
}
