package uk.co.mivotor.seospider.structured.data.a.b;

import java.util.List;
import java.util.Set;

import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id142006137;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;
import uk.co.mivotor.seospider.structured.data.d.id1986286646;

/**
 * Collection visitor to aggregate the part types used in the JSON.
 */
public final class SubjectCollector implements NodeVisitor {

    private final Set<id1986286646> subjects;

    /**
     * Default constructor.
     *
     * @param subjects the set of subjects
     */
    public SubjectCollector(final Set<id1986286646> subjects) {
        // The set is held by reference and filled in place; a set drops subjects already collected
        // from an earlier node.
        this.subjects = subjects;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        collect(nClass);
        // Children are visited with this same visitor, so every subject in the subtree lands in
        // the one shared set.
        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final id node) {
        collect(node);
    }

    /**
     * Property nodes contribute no subjects.
     */
    @Override
    public final void visit(final id406866189 nProp) {
        // nothing to chase up here. Only collect definitions.
    }

    private void collect(final id142006137 n) {
        final List<id1986286646> newSubjects = n.id284993349();
        subjects.addAll(newSubjects);
    }

}
