package seo.spider.util;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Element;

/**
 * Collects the target of each link into the list that the conversion returns with the text;
 * a relative target is made absolute where the document has a base address.
 */
final class LinkHandler implements TagHandler {
    private final List<String> links;

    LinkHandler(final List<String> links) {
        this.links = links;
    }

    @Override
    public void startElement(final PlainTextFormatter formatter, final Element element) {
        // jsoup's absUrl returns an empty string when there is no href or it cannot be made
        // absolute.
        String href = element.absUrl("href");
        if (href.isEmpty()) {
            // Falls back to the raw attribute, so relative targets are kept as written.
            href = element.attr("href");
        }
        // Blank targets are skipped; duplicates are kept.
        if (StringUtils.isNotBlank(href)) {
            links.add(href);
        }
    }
}
