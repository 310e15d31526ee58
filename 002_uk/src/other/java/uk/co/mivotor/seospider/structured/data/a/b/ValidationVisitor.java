/*
 * Checks each node with id1986286646.id1986286646 against the expected flag and records in
 * anyFailed whether any check returned false. The first ParseErrorNode overload also recurses into
 * children with this visitor, while ListNode nodes are checked without recursion.
 */
package uk.co.mivotor.seospider.structured.data.a.b;

import uk.co.mivotor.seospider.structured.data.a.a.id1986286646;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;

/**
 * This visitor will run the validation against all of the nodes.
 */
public final class ValidationVisitor implements NodeVisitor {

    private boolean anyFailed = false;
    /**
     * Passed unchanged to every check in the walk.
     */
    private boolean expected;

    public ValidationVisitor(final boolean expected) {
        this.expected = expected;
    }

    @Override
    public final void visit(final ParseErrorNode nClass) {
        boolean b = !id1986286646.id1986286646(nClass, expected);
        // The |= keeps anyFailed true once it is set, so one failing node marks the whole walk.
        anyFailed |= b;
        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final ListNode node) {
        boolean b = !id1986286646.id1986286646(node, expected);
        anyFailed |= b;
    }

    @Override
    public final void visit(final ParseErrorNode nProp) {
        // nothing to do here.
    }

}
