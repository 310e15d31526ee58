/*
 * Pairs one tag name with an ElementHandler and forwards an element, attribute and value to that
 * handler when the offered tag matches.
 */
package uk.co.mivotor.seospider.html;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.EncodedUrl;

final class TagDispatcher {
    private final String tagName;
    private final ElementHandler handler;

    TagDispatcher(String tagName, ElementHandler handler) {
        this.tagName = tagName;
        this.handler = handler;
    }

    // Runs the handler only when the tag name matches, ignoring case.
    public final boolean dispatch(String tag, EncodedUrl baseUrl, Element element,
                                  String attr, String value) {
        // equalsIgnoreCase returns false for a null tag, so a null tag is never dispatched and
        // yields false.
        boolean matched = this.tagName.equalsIgnoreCase(tag);
        if (matched) {
            handler.handle(baseUrl, element, attr, value);
        }
        return matched;
    }
}
