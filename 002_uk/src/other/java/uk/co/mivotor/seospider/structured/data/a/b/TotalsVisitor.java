/*
 * Adds five counts from every node of a tree into running sums. Each of the three visit overloads
 * casts its node to id142006137 and calls one private overload. That overload adds id247932021,
 * id499292051, id1491090013, id1702790497 and id896187477 to sumA through sumE. id234677204 nodes
 * then pass this same visitor to their children, so the totals cover the whole subtree.
 */
package uk.co.mivotor.seospider.structured.data.a.b;

import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id142006137;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;

/**
 * This visitor simply counts up the number of tags for each tag type and collects them.
 */
public final class TotalsVisitor implements NodeVisitor {

    private int sumA;
    private int sumB;
    private int sumC;
    private int sumD;
    private int sumE;

    public TotalsVisitor() {
        this.sumA = 0;
        this.sumB = 0;
        this.sumC = 0;
        this.sumD = 0;
        this.sumE = 0;
    }

    public final int getSumA() {
        return sumA;
    }

    public final int getSumB() {
        return sumB;
    }

    public final int getSumC() {
        return sumC;
    }

    public final int getSumD() {
        return sumD;
    }

    public final void visit(final id234677204 nClass) {
        // The cast selects the private id142006137 overload. Without it, the call would resolve to
        // this same method and recurse without end.
        visit((id142006137) nClass);
        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final id node) {
        visit((id142006137) node);
    }

    @Override
    public final void visit(final id406866189 nProp) {
        visit((id142006137) nProp);
    }

    private void visit(final id142006137 n) {
        // The sums are int, so very large totals wrap around with no error.
        sumA += n.id247932021();
        sumB += n.id499292051();
        sumC += n.id1491090013();
        sumD += n.id1702790497();
        sumE += n.id896187477();
    }

}
