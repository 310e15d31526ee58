/*
 * Callback receiving a base URL, a jsoup element and one attribute name and value.
 */
package uk.co.mivotor.seospider.html;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.EncodedUrl;

interface ElementHandler {
    void handle(EncodedUrl url, Element element, String attr, String value);
}
