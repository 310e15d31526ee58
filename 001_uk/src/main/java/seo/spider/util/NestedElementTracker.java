/*
 * Extends depth tracking so that each nested element numbers its items from zero. On start it
 * saves the formatter's current orderedIndex and resets it; on end it restores the saved value.
 * For example, an outer list at index 3 opens an inner list, the inner list counts from 0, and the
 * outer list resumes at 3.
 */
package seo.spider.util;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jsoup.nodes.Element;

final class NestedElementTracker extends ElementDepthTracker {

  /**
   * One saved index per open element, popped in reverse order of starts.
   */
  private final Deque<Integer> savedDepths = new ArrayDeque<>();

  @Override
  public final void startElement(final PlainTextFormatter formatter, final Element element) {
    super.startElement(formatter, element);

    // Remember the outer index so it can be restored when this element ends
    savedDepths.push(formatter.orderedIndex);

    formatter.orderedIndex = 0;
  }

  @Override
  public final void endElement(final PlainTextFormatter formatter, final Element element) {
    super.endElement(formatter, element);

    formatter.orderedIndex = savedDepths.pop();
  }
}
