package seo.spider.util;

import org.jsoup.nodes.Element;

/**
 * Marks the converter as being inside a preformatted block while the element is visited.
 */
final class MarkingVisitor extends BlockTagRule {

    MarkingVisitor() {
        // The two values are passed unchanged to BlockTagRule.
        super(1, 1);
    }

    @Override
    public void head(HtmlToPlainText converter, Element element) {
        super.head(converter, element);
        // Set after the superclass head and cleared after its tail, so the flag covers only the
        // element's content.
        converter.inPre = true;
    }

    @Override
    public void tail(HtmlToPlainText converter, Element element) {
        super.tail(converter, element);
        converter.inPre = false;
    }

}
