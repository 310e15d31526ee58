package seo.spider.util;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Element;

/**
 * An element whose content is replaced (img, applet) has no text of its own; when the formatter
 * was made with its first flag set (the callers pass the content config's alt text setting) the
 * element's alt text stands in its place, as a word of the running text.
 */
final class ReplacedElementHandler implements TagHandler {
    @Override
    public void startElement(final PlainTextFormatter formatter, final Element element) {
        // Without the flag the element adds nothing to the text.
        if (!formatter.preserveWhitespace) {
            return;
        }
        final String alt = element.attr("alt");
        if (StringUtils.isNotBlank(alt)) {
            // The surrounding spaces stop the alt text from joining the neighbouring words.
            formatter.appendText(" " + alt + " ");
        }
    }
}
