package uk.co.mivotor.seospider.structured.data.a.b;

import java.util.List;
import java.util.Map;

import seo.spider.g.id1874298092;
import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id142006137;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;
import uk.co.mivotor.seospider.structured.data.d.id1986286646;

/**
 * Visitor collects the value entries without interpretation.  The supplied aggregator collects those values
 * which can then be interpreted by the caller.  This visitor will collect the non-unique value types for count
 * purposes.
 */
public final class ValueAggregator implements NodeVisitor {

    private final String name;
    private final Map<id1986286646, id1874298092> valuesByKey;

    /**
     * Default constructor.
     *
     * @param name        the name
     * @param valuesByKey the map of values
     */
    public ValueAggregator(final String name, final Map<id1986286646, id1874298092> valuesByKey) {
        this.name = name;
        this.valuesByKey = valuesByKey;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        process(nClass);
        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final id node) {
        process(node);
    }

    @Override
    public final void visit(final id406866189 nProp) {
        // nothing to chase up here. Only collect definitions.
    }

    private void process(final id142006137 node) {
        // Adding must come first, so the node's own keys exist in the map before values are
        // applied.
        addValues(node);
        applyValues(node);
    }

    private void addValues(final id142006137 node) {
        List<id1986286646> nodeKeys = node.id284993349();
        nodeKeys.forEach(key -> {
            // Every key occurrence is counted, including repeats, so the counts are not unique.
            id1874298092 value = valuesByKey.computeIfAbsent(key, k -> new id1874298092(name));
            value.id1986286646();
        });
    }

    private void applyValues(final id142006137 node) {
        // Every key seen so far in the walk gets this node's value, not only the node's own keys,
        // so the order of visits affects the result.
        valuesByKey.entrySet().forEach(entry -> {
            id1986286646 key = entry.getKey();
            String nodeValue = node.id1986286646(key);
            entry.getValue().id1986286646(nodeValue);
        });
    }

}
