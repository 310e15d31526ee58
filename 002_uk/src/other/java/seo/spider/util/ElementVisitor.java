/*
 * Callback pair run on entering and leaving each element; both default to doing nothing.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

interface ElementVisitor {

    default void head(id284993349 state, Element element) {}

    default void tail(id284993349 state, Element element) {}
}
