/*
 * One handler per returned method. index names the snippet, maxRows caps list rows, and the map is
 * the returned object.
 */
package seo.spider.spider.b.a.a;

import java.util.Map;

interface JsMethodHandler {
	void handle(int index, int maxRows, Map<?, ?> dataValues);
}
