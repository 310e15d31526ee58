package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import static uk.co.mivotor.seospider.structured.data.rdf.RdfUtils.isSchemaOrgUri;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.issues.MultipleProductsIssue;

/**
 * Counts the number schema.org Products present in the graph represented by this node.
 */
public class ProductCounter implements NodeVisitor2 {

    private static final Logger logger = LogManager.getLogger(ProductCounter.class);
    private int productCount = 0;

    @Override
    public final void visit(final ListNode multiValueNode) {
        // The prefix must be schema.org and one of the type values must equal "Product", ignoring
        // case.
        final boolean isProduct = isSchemaOrgUri(multiValueNode.getValuePrefix()) &&
            multiValueNode.getValues().stream().anyMatch(valueName -> "Product".equalsIgnoreCase(valueName));

        if (isProduct) {
            productCount++;
            logger.debug("Found {} Product(s)", productCount);
            // The first Product passes without an issue. Every later one in the same traversal
            // gets a MultipleProductsIssue added to its items, so three Products yield two issues.
            if (productCount > 1) {
                multiValueNode.addItem(new MultipleProductsIssue());
            }
        }

        multiValueNode.sortedChildren().forEach(node -> node.accept(this));
    }

    @Override
    public final void visit(final UriNode valueNode) {
        // Not handled at the moment
    }

    @Override
    public final void visit(final ParseErrorNode parseErrorNode) {
        // Not handled at the moment
    }
}
