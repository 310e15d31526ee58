/*
 * Gives each element its own counter that starts at zero, saving the parent's count on entry and
 * restoring it on exit. The deque works as a stack matched to the head and tail order of the
 * traversal.
 */
package seo.spider.util;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jsoup.nodes.Element;

final class NestedCounterVisitor extends id896187477 {

    private final Deque<Integer> savedCounts = new ArrayDeque<>();

    @Override
    public final void head(final id284993349 state, final Element element) {
        super.head(state, element);
        // The parent's value is pushed after the superclass has run, so a count of 3 is kept while
        // the child counts from 0 and becomes 3 again in tail.
        savedCounts.push(state.id896187477);
        state.id896187477 = 0;
    }

    @Override
    public final void tail(final id284993349 state, final Element element) {
        super.tail(state, element);
        state.id896187477 = savedCounts.pop();
    }
}
