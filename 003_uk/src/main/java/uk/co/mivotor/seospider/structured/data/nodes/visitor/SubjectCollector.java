/*
 * Flattens a structured-node tree into rows of StructuredDataDetails appended to one shared list:
 * one row per list node and per URI node, with parse-error nodes skipped. Each list node takes the
 * next id from a running counter and visits each child with a fresh collector, so every row
 * records its parent's id. The counter is passed back after each child so that ids stay unique
 * across siblings. The largest count of non-blank items in any row is tracked as maxDepth.
 */
package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import static uk.co.mivotor.seospider.structured.data.rdf.RdfUtils.removeBlankItems;

import java.util.List;

import seo.spider.ui.structureddata.StructuredDataDetails;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

/**
 * Collects a subject row for a node and each of its child nodes, labelled "subject" followed by an index.
 */
public final class SubjectCollector implements NodeVisitor2 {

    private List<StructuredDataDetails> subjects;
    private int index;
    private int counter;
    private String source;
    private long maxDepth;

    public SubjectCollector(int index, int counter, String source, List<StructuredDataDetails> subjects) {
        this.source = source;
        this.index = index;
        this.counter = counter;
        this.subjects = subjects;
        this.maxDepth = 0;
    }

    public int getIndex() {
        return counter;
    }

    public long getMaxDepth() {
        return maxDepth;
    }

    @Override
    public void visit(final ListNode multiValueNode) {
        // Post-increment reserves this node's id before any child runs; with counter 1, this node
        // is "subject1" and its children start numbering at 2.
        final int id = counter++;
        addSubject(multiValueNode, "subject" + id);
        multiValueNode.sortedChildren().forEach(node -> {
            // The child collector gets this node's id as its index, so a URI child of "subject1"
            // writes a row labelled "subject1".
            SubjectCollector visitor = new SubjectCollector(id, counter, source, subjects);
            node.accept(visitor);

            // getIndex returns the child's counter, so the next sibling continues after every id
            // the previous subtree used.
            counter = visitor.getIndex();
            updateMaxDepth(visitor.getMaxDepth());
        });
    }

    @Override
    public void visit(final UriNode valueNode) {
        addSubject(valueNode, valueNode.getText());
    }

    @Override
    public void visit(final ParseErrorNode parseErrorNode) {
        // Not reported yet.
    }

    /**
     * The row label comes from index, the parent's id, not this node's own id; the error and
     * warning columns add node and leaf counts and store the sums as strings.
     */
    private void addSubject(StructuredNode node, String text) {
        final List facts = removeBlankItems(node.getItems());
        updateMaxDepth(facts.size());
        StructuredDataDetails sdd = new StructuredDataDetails(
            source,
            "subject" + index,
            node.getQualifiedName(),
            text,
            String.valueOf(node.countErrors() + node.countErrorLeaves()),
            String.valueOf(node.countWarnings() + node.countWarningLeaves()),
            facts
        );

        subjects.add(sdd);
    }

    private void updateMaxDepth(long depth) {
        maxDepth = Math.max(maxDepth, depth);
    }
}
