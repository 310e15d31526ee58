/*
 * Pairs a tag name with an ElementHandler: matches compares the tag case-insensitively, runs the
 * handler with the link details only on a match, and returns whether it ran.
 */
package uk.co.mivotor.seospider.htmlreader;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.LinkPathInfo;

final class TagRule {
    private final String tagName;
    private final ElementHandler handler;

    TagRule(String tagName, ElementHandler handler) {
        this.tagName = tagName;
        this.handler = handler;
    }

    public final boolean matches(String tag, LinkPathInfo paths, Element link, String fileType, String href) {
        boolean matched = this.tagName.equalsIgnoreCase(tag);
        if (matched) {
            this.handler.handle(paths, link, fileType, href);
        }
        return matched;
    }
}
