package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import java.util.Map;

import seo.spider.reports.LinkStats;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Counts the structured data types referenced by each node and collects the node's facts for every known type.
 */
public final class FeatureCollector implements NodeVisitor2 {

    private final String name;
    private final Map<StructuredDataType, LinkStats> entries;

    /**
     * The map belongs to the caller and is changed in place, so several nodes can add into it;
     * name labels each new LinkStats.
     */
    public FeatureCollector(String name, Map<StructuredDataType, LinkStats> entries) {
        this.name = name;
        this.entries = entries;
    }

    @Override
    public void visit(ListNode multiValueNode) {
        // The list node is counted before its children, so the subtree is handled parent first, in
        // sortedChildren order.
        accept(multiValueNode);
        // Children are visited by this same collector, so the whole subtree adds into one map.
        multiValueNode.sortedChildren().forEach(node -> node.accept(this));
    }

    @Override
    public void visit(UriNode valueNode) {
        accept(valueNode);
    }

    @Override
    public void visit(ParseErrorNode parseErrorNode) {
        // Not handled at the moment
    }

    private void accept(final StructuredNode node) {
        // Types are counted before facts are applied, so a type referenced for the first time by
        // this node also receives this node's facts.
        collectEntities(node);
        // A type listed twice on one node is counted twice, and that node's facts are still added
        // once per type.
        applyEntities(node);
    }

    private void collectEntities(final StructuredNode node) {
        // Every referenced type gets an entry, so a type seen first here is created with the
        // collector's name before its count is incremented.
        node.getTypeList().forEach(type -> entries.computeIfAbsent(type, k -> new LinkStats(name)).increment());
    }

    private void applyEntities(final StructuredNode node) {
        // Facts are added for every type already in the map, not only the types this node
        // references.
        entries.entrySet().forEach(e -> e.getValue().addAll(node.getItemsOfType(e.getKey())));
    }
}
