/*
 * Gathers the type strings of every id234677204 node in a tree and recurses into their children
 * with the same visitor; id and id406866189 nodes contribute nothing. Names are kept unique and
 * sorted in a TreeSet, while typeCount counts every non-empty occurrence.
 */
package uk.co.mivotor.seospider.structured.data.a.b;

import java.util.Set;
import java.util.TreeSet;

import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;

/**
 * This visitor collects the JSON type objects from the node.
 */
public final class TypeCollector implements NodeVisitor {

    private final Set<String> types;
    /**
     * This count can exceed getTypes().size(). Two nodes both typed "Product" give a count of 2
     * but one set entry.
     */
    private int typeCount;

    public TypeCollector() {
        this.types = new TreeSet<>();
        this.typeCount = 0;
    }

    public final Set<String> getTypes() {
        // Returns the live set, not a copy.
        return types;
    }

    public final int getTypeCount() {
        return typeCount;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        for (String nType : nClass.id2070281971()) {
            // Empty strings are neither counted nor stored.
            if (!nType.isEmpty()) {
                typeCount++;
                types.add(nType);
            }
        }
        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final id node) {
        // do not collect
    }

    @Override
    public final void visit(final id406866189 nProp) {
        // do not collect
    }

}
