/*
 * Tracks element nesting depth on the shared state, adding one on entering an element and
 * subtracting one on leaving it.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class DepthCounter implements ElementVisitor {

    @Override
    public final void head(id284993349 state, Element element) {
        state.id247932021++;
    }

    @Override
    public final void tail(id284993349 state, Element element) {
        // Fails rather than let the depth go below zero, which would mean a tail arrived without
        // its matching head.
        if (state.id247932021 <= 0) {
            throw new IllegalStateException();
        }

        state.id247932021--;
    }
}
