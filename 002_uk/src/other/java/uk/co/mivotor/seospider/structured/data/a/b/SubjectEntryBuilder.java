package uk.co.mivotor.seospider.structured.data.a.b;

import java.util.List;

import seo.spider.ui.m.a.id185793919;
import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id142006137;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;

/**
 * This builder will create models appropriate for display in a table.  The model here contains the value counts and
 * in order to produce the correct parent links during table population process. The parent is either a class or the
 * property value.
 */
public final class SubjectEntryBuilder implements NodeVisitor {

    private String source;
    private int parentId;
    private int counter;
    private List<id185793919> items;
    private long maxDepth;

    /**
     * Default constructor.
     *
     * @param parentId the parent index
     * @param counter  the unique id
     * @param source the subject source
     * @param items  the parent list to add to
     */
    public SubjectEntryBuilder(final int parentId, final int counter, final String source, final List<id185793919> items) {
        this.source = source;
        this.parentId = parentId;
        this.counter = counter;
        this.items = items;
        this.maxDepth = 0;
    }

    public final int getCounter() {
        return counter;
    }

    public final long getMaxDepth() {
        return maxDepth;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        // The id is taken before the children are visited, so a class row always gets a lower id
        // than any row beneath it.
        int id = counter++;
        collect(nClass, "subject" + id);

        nClass.id1986286646().forEach(c -> {
            // Each child gets its own builder with this class as parent, starting from the current
            // counter so ids stay unique across siblings.
            SubjectEntryBuilder subjectEntryBuilder = new SubjectEntryBuilder(id, counter, source, items);
            c.id1986286646(subjectEntryBuilder);
            // The counter is copied back after each child, or the next sibling would reuse ids the
            // child already handed out. The child's depth is merged in the same way.
            counter = subjectEntryBuilder.counter;
            updateMax(subjectEntryBuilder.maxDepth);
        });
    }

    @Override
    public final void visit(final id node) {
        // Non-class nodes take no counter id, so nothing can point to them as a parent.
        collect(node, node.id762949364());
    }

    @Override
    public final void visit(final id406866189 nProp) {
        // no models to add in.
    }

    private void collect(final id142006137 n, final String id) {
        List types = id1491090013.id1986286646(n.id995128248());
        // Depth here is the number of types on the entry, kept as the largest seen over this
        // subtree.
        updateMax(types.size());

        id185793919 entry = new id185793919(source,
                "subject" + parentId,
                n.id142006137(),
                id,
                String.valueOf(n.id247932021() + n.id1491090013()),
                String.valueOf(n.id499292051() + n.id1702790497()),
                types);
        items.add(entry);
    }

    private void updateMax(long size) {
        maxDepth = Math.max(maxDepth, size);
    }

}
