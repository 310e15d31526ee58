/*
 * Keeps only matching elements, their descendants and their ancestors, and removes every other
 * element once the traversal leaves the depth-0 node.
 */
package uk.co.mivotor.seospider.htmlfilter;

import java.util.ArrayDeque;
import java.util.Collection;

import javax.annotation.Nonnull;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import seo.spider.config.HtmlElementListsConfig;

final class IncludeElementFilter extends HtmlElementFilter {
  private Element rootElement = null;
  private final Collection<Element> pendingElements = new ArrayDeque<>();
  private final Collection<Element> removedElements = new ArrayDeque<>();

  IncludeElementFilter(HtmlElementListsConfig lists) {
    super(lists);
  }

  @Override
  protected final void enterElement(@Nonnull Element element, int depth) {
    // A match clears pending, so its still-open ancestors survive, and only the outermost match
    // becomes rootElement.
    if (matches(element)) {
      pendingElements.clear();
      if (rootElement == null) {
        rootElement = element;
      }
    }

    if (rootElement == null && depth > 0) {
      pendingElements.add(element);
    }
  }

  @Override
  protected final void exitElement(@Nonnull Element element, int depth) {
    // Removal waits until the depth-0 node exits, and elements that no longer have a parent are
    // skipped.
    if (depth == 0) {
      removedElements.stream()
          .filter(Node::hasParent)
          .forEach(Element::remove);
      return;
    }

    if (rootElement == element) {
      rootElement = null;
    }
    // Still pending at its exit means no match was entered inside it.
    if (pendingElements.contains(element)) {
      pendingElements.remove(element);
      removedElements.add(element);
    }
  }
}
