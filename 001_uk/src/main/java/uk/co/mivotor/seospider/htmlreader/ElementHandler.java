/*
 * Callback that acts on one jsoup element, given its link paths, file type and href.
 */
package uk.co.mivotor.seospider.htmlreader;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.LinkPathInfo;

interface ElementHandler {
    void handle(LinkPathInfo paths, Element link, String fileType, String href);
}
