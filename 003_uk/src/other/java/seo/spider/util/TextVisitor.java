package seo.spider.util;

import org.jsoup.nodes.Element;

/**
 * Draws a rule when the element is entered.
 */
final class TextVisitor extends BlockTagRule {

    TextVisitor() {
        // The two values are passed unchanged to BlockTagRule.
        super(0, 0);
    }

    @Override
    public void head(HtmlToPlainText converter, Element element) {
        super.head(converter, element);
        // The rule is drawn after the superclass head, only on entry.
        converter.drawRule();
    }
}
