/*
 * Supplies a String-typed table column. For each record it shows the id499292051 value of the
 * first link whose origin is JS or HTML_AND_JS.
 */
package seo.spider.c;

import java.util.Optional;

import uk.co.mivotor.seospider.data.LinkOrigin;

public final class JsCanonicalColumn extends seo.spider.columndata.id406866189 {
	/**
	 * Looked up once with a fixed key when the class is initialised, so every instance shares the
	 * same title.
	 */
	private static String title = uk.co.mivotor.seospider.w.id1986286646
			.id1986286646("table.column.js_canonical");

	public JsCanonicalColumn() {
		super("JS Canonical", title, 158);
	}

	@Override
	public final Class<?> id1986286646() {
		return String.class;
	}

	@Override
	protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 record) {
		// First canonical that originates from JavaScript, or empty if there is none
		final Optional<uk.co.mivotor.seospider.data.id617849390> link;
		String jsCanonicalUrl;
		// Links with origin HTML_AND_JS match as well as JS ones, and the first one in the
		// stream's order is used.
		if ((link = uk.co.mivotor.seospider.data.id945878610
				.id1986286646(record).stream().filter(l -> l.id185793919() == LinkOrigin.JS
						|| l.id185793919() == LinkOrigin.HTML_AND_JS)
				.findFirst()).isPresent()) {
			jsCanonicalUrl = link.get().id499292051();
		} else {
			jsCanonicalUrl = "";
		}

		return jsCanonicalUrl;
	}
}
