/*
 * Keeps only matched elements and their ancestors. While no match is open, each element below
 * depth zero is a candidate; entering a match clears the list, so its open ancestors survive, and
 * candidates that close while still listed are queued. With html holding head and body > p.match,
 * only head gets queued.
 */
package uk.co.mivotor.seospider.s;

import java.util.ArrayDeque;
import java.util.Collection;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import seo.spider.config.HtmlElementListsConfig;

final class IncludeVisitor extends AbstractElementVisitor {

  private Element root = null;
  private final Collection<Element> candidates = new ArrayDeque<>();
  private final Collection<Element> toRemove = new ArrayDeque<>();

  IncludeVisitor(final HtmlElementListsConfig config) {
    super(config);
  }

  @Override
  protected final void onEnter(final @Nonnull Element el, final int depth) {
    if (matches(el)) {
      this.candidates.clear();
      if (root == null) {
        root = el;
      }
    }
    if (root == null && depth > 0) {
      candidates.add(el);
    }
  }

  @Override
  protected final void onExit(@NotNull Element el, final int depth) {
    if (depth == 0) {
      // Removal waits until the top node closes, so the tree is not changed during the walk;
      // detached nodes are skipped.
      toRemove.stream()
          .filter(Node::hasParent)
          .forEach(Node::remove);
      return;
    } else if (root == el) {
      root = null;
    }
    if (candidates.contains(el)) {
      candidates.remove(el);
      toRemove.add(el);
    }
  }
}
