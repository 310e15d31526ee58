/*
 * Walks a node tree and records one entry per distinct key in a map the caller supplies.
 * id234677204 and id nodes reach collect only when their id234677204() check is true. id234677204
 * nodes then pass this visitor on to their children, and id406866189 nodes are skipped. collect
 * builds an id1863305403 key from the given id, the base name and fields of each list element. On
 * first sight of a key it creates the map entry with the source name.
 */
package uk.co.mivotor.seospider.structured.data.a.b;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.g.id1165411809;
import seo.spider.g.id1863305403;
import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.d.c.id185793919;

/**
 * Collection visitor to create model entries for usage.
 */
public final class KeyedEntryCollector implements NodeVisitor {

    private final Map<id1863305403, id1165411809> entries;
    private final String baseName;
    private final String sourceName;
    /**
     * Holds the keys met by this collector only. The shared map may already hold keys from other
     * walks, so this set, not the map, decides when id185793919() runs.
     */
    private final Set<id1863305403> seen;

    /**
     * Default constructor.
     *
     * @param baseName   the base name
     * @param entries    the collected values
     * @param sourceName the source name
     */
    public KeyedEntryCollector(final String baseName,
                               final Map<id1863305403, id1165411809> entries,
                               final String sourceName) {
        this.baseName = baseName;
        this.entries = entries;
        this.seen = new HashSet<>();
        this.sourceName = sourceName;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        if (nClass.id234677204()) {
            collect(nClass.id1575318163(),
                    nClass.id995128248());
        }

        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final id node) {
        if (node.id234677204()) {
            collect(node.id185793919(),
                    node.id995128248());
        }
    }

    @Override
    public final void visit(final id406866189 nProp) {
        // not required
    }

    private void collect(final String id, final List<id185793919> types) {
        // The list goes through id1491090013.id1986286646 before it is iterated.
        for (id185793919 value : id1491090013.id1986286646(types)) {

            id1863305403 key = new id1863305403(id,
                    baseName,
                    value.id406866189(),
                    value.id1702790497().id1986286646(),
                    value.id1986286646());

            // computeIfAbsent creates the entry only if no collector has put this key in the map
            // before.
            id1165411809 entry = entries.computeIfAbsent(key,
                    k -> new id1165411809(sourceName));

            // Set.add returns false for a key already seen. If two nodes yield the same key,
            // id185793919() runs once on the entry, not twice.
            if (seen.add(key)) {
                entry.id185793919();
            }
        }
    }

}
