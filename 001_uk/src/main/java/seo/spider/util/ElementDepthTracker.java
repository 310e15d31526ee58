/*
 * Block handler that tracks nesting: each start increments the formatter's indentLevel and pushes
 * the tag name onto listStack, and each end reverses both. Starts and ends must therefore arrive
 * in matched pairs.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

class ElementDepthTracker extends BlockHandler {

  ElementDepthTracker() {
    super(0, 0);
  }

  @Override
  public void startElement(final PlainTextFormatter formatter, final Element element) {

    super.startElement(formatter, element);

    formatter.indentLevel++;
    formatter.listStack.push(element.tagName());
  }

  @Override
  public void endElement(final PlainTextFormatter formatter, final Element element) {

    super.endElement(formatter, element);

    formatter.indentLevel--;
    formatter.listStack.pop();
  }
}
