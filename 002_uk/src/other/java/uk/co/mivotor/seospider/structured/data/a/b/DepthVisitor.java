/*
 * Computes how deeply id234677204 nodes nest. Each one visited creates a child visitor one level
 * deeper and passes it to each child through id1986286646. The child's max is then folded back
 * into this visitor's max. The id and id406866189 overloads add nothing.
 */
package uk.co.mivotor.seospider.structured.data.a.b;

import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;

/**
 * This visitor calculates the maximum depth of all of the nodes in the JSON document.
 */
public final class DepthVisitor implements NodeVisitor {

    private final int depth;
    private int max;

    public DepthVisitor() {
        this.depth = 0;
        this.max = 0;
    }

    private DepthVisitor(int depth) {
        this.depth = depth;
        // Starting max at the visitor's own depth lets a class with no children still count. For
        // example, the root visitor at depth 0 visiting a class gives a depth-1 visitor and a max
        // of 1, and a nested class under it raises the max to 2.
        this.max = depth;
    }

    public final int getMaxDepth() {
        return max;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        int nDepth = depth + 1;
        // All siblings share this one visitor, so its max ends as the largest over all of them.
        DepthVisitor visitor = new DepthVisitor(nDepth);
        nClass.id1986286646().forEach(c -> c.id1986286646(visitor));
        max = Math.max(max, visitor.max);
    }

    @Override
    public final void visit(final id node) {
        // do nothing
    }

    @Override
    public final void visit(final id406866189 nProp) {
        // do nothing
    }

}
