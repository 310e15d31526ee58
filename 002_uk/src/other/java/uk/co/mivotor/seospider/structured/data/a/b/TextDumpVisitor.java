/*
 * Appends an indented text listing of a node tree to a StringBuilder owned by the caller. Each
 * node writes its line indented by four spaces per depth level. id234677204 and id nodes also
 * write an id995128248() line when that is not empty. Each child of an id234677204 node gets a new
 * visitor one level deeper that shares the same builder, so a class's lines come before its
 * children's.
 */
package uk.co.mivotor.seospider.structured.data.a.b;

import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;

/**
 * This visitor creates the text dump for the json LD node structure.
 */
public final class TextDumpVisitor implements NodeVisitor {

    private final int depth;
    /**
     * Shared by every visitor in one walk, so all lines land in one buffer in visit order.
     */
    private final StringBuilder builder;

    public TextDumpVisitor(final StringBuilder builder) {
        this.depth = 0;
        this.builder = builder;
    }

    private TextDumpVisitor(final int depth, final StringBuilder builder) {
        this.depth = depth;
        this.builder = builder;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        indent(builder, depth);
        // String.join separates the elements with commas; two elements A and B give "A, B".
        builder.append(nClass.id142006137() + ": " + String.join(", ", nClass.id1042291041()) + "\n");

        if (!nClass.id995128248().isEmpty()) {
            indent(builder, depth);
            builder.append(nClass.id995128248() + "\n");
        }
        // Children are indented one level further; a class at depth 1 puts its children at 8
        // spaces.
        int depthPlus = depth + 1;
        nClass.id1986286646().forEach(c -> c.id1986286646(new TextDumpVisitor(depthPlus,
                builder)));
    }

    @Override
    public final void visit(final id node) {
        indent(builder, depth);
        builder.append(node.id142006137() + ": " + node.id1986286646() + "\n");

        if (!node.id995128248().isEmpty()) {
            indent(builder, depth);
            builder.append(node.id995128248() + "\n");
        }
    }

    @Override
    public final void visit(final id406866189 nProp) {
        indent(builder, depth);
        builder.append(nProp.id142006137() + ": " + nProp.id762949364() + "\n");
    }

    private static void indent(StringBuilder builder, final int depth) {
        int count = 0;
        // A depth of zero or less appends no indent.
        for (; count < depth; count++) {
            builder.append("    ");
        }
    }

}
