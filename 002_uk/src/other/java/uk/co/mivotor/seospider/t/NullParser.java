/*
 * Parser whose parse ignores every argument and always returns null, so callers receive no parsed
 * value.
 */
package uk.co.mivotor.seospider.t;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.id1248119542;
import uk.co.mivotor.seospider.data.id1730246999;

public final class NullParser implements Parser {

	@Override
	public final id1730246999 parse(final String name, final Element element, final String value, final id1248119542 data) {
		return null;
	}
}
