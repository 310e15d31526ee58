/*
 * Block handler built with both base constructor arguments at zero; after the inherited block
 * start it calls padToWidth on the formatter.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class CounterResetHandler extends BlockHandler {

  CounterResetHandler() {
    super(0, 0);
  }

  @Override
  public final void startElement(final PlainTextFormatter formatter, final Element element) {

    super.startElement(formatter, element);

    formatter.padToWidth();
  }

}
