package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import static uk.co.mivotor.seospider.structured.data.rdf.RdfUtils.isSchemaOrgUri;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.issues.MultipleFaqIssue;

/**
 * Counts the number schema.org FAQPages present in the graph represented by this node.
 */
public class FaqPageCounter implements NodeVisitor2 {

    private static final Logger logger = LogManager.getLogger(FaqPageCounter.class);
    private int faqCount = 0;

    @Override
    public final void visit(final ListNode multiValueNode) {
        // The prefix must be schema.org and one type value must equal "FAQPage", ignoring case.
        final boolean isFaq = isSchemaOrgUri(multiValueNode.getValuePrefix()) &&
            multiValueNode.getValues().stream().anyMatch(valueName -> "FAQPage".equalsIgnoreCase(valueName));

        if (isFaq) {
            faqCount++;
            logger.debug("Found {} FAQPage(s)", faqCount);
            // The first FAQPage passes without an issue. Each later one in the same traversal gets
            // a MultipleFaqIssue in its items, so two FAQPages yield one issue.
            if (faqCount > 1) {
                multiValueNode.addItem(new MultipleFaqIssue());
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
