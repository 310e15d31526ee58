/*
 * Removes, during a jsoup traversal, each element whose tag, id or class set is in the configured
 * lists, together with its subtree.
 */
package uk.co.mivotor.seospider.htmlfilter;

import javax.annotation.Nonnull;

import org.jsoup.nodes.Element;

import seo.spider.config.HtmlElementListsConfig;

final class ExcludeElementFilter extends HtmlElementFilter {
  ExcludeElementFilter(HtmlElementListsConfig lists) {
    super(lists);
  }

  @Override
  protected final void enterElement(@Nonnull Element element, int depth) {
    if (matches(element)) {
      element.remove();
    }
  }

  @Override
  protected final void exitElement(@Nonnull Element element, int depth) {
    // Nothing to do
  }
}
