/*
 * Removes each element, on entry, that matches the configured tag, id or class lists; onExit does
 * nothing.
 */
package uk.co.mivotor.seospider.s;

import uk.co.mivotor.seospider.htmlfilter.HtmlElementFilter;
import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Element;

import seo.spider.config.HtmlElementListsConfig;

final class ExcludeVisitor extends HtmlElementFilter {

  ExcludeVisitor(final HtmlElementListsConfig config) {
    super(config);
  }

  @Override
  protected final void onEnter(@NotNull final Element el, final int depth) {
    if (matches(el)) {
      // jsoup's remove detaches the node together with its whole subtree.
      el.remove();
    }
  }
  @Override
  protected final void onExit(@NotNull final Element element, final int depth) {}
}
