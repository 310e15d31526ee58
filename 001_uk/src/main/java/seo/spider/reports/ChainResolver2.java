package seo.spider.reports;

import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkElement;

/**
 * Resolves a value for a link, using a url lookup.
 */
interface ChainResolver2 {

	/**
	 * Resolve a value for a link.
	 *
	 * @param redirectLookup url lookup
	 * @param link    start element
	 */
	Object apply(Function<String, AbstractLink> redirectLookup, LinkElement link);
}
