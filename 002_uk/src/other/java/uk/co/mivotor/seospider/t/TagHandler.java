/*
 * A callback with one method that receives an id1248119542, a jsoup Element, a string and a base
 * URI.
 */
package uk.co.mivotor.seospider.t;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.id1248119542;

interface TagHandler {
    void handle(id1248119542 data, Element element, String s, String baseURI);
}
