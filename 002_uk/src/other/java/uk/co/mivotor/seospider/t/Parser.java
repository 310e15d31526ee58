/*
 * Contract turning a name, a jsoup Element, a value and extra data into one result.
 */
package uk.co.mivotor.seospider.t;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.id1248119542;
import uk.co.mivotor.seospider.data.id1730246999;

public interface Parser {

	id1730246999 parse(String name, Element element, String value, id1248119542 data);
}
