package uk.co.mivotor.seospider.structured.data.rdf;

import java.util.List;

import seo.spider.ui.structureddata.StructuredDataDetails;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.nodes.TripleDocument;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.SubjectCollector;

/**
 * Class responsible for rendering structured data.
 */
public final class StructuredDataRenderer {

    /**
     * Render the given ASTs into the given data.
     *
     * @param record {@link AbstractLink} The record to render structured data for.
     * @param nodes {@code List<TripleDocument>} The AST of structured data on the page.
     * @param data {@code List<StructuredDataDetails>} The formatted structured data that will be rendered.
     * @return The largest value reported by the render contexts.
     */
    public static long render(final AbstractLink record, final List<TripleDocument> nodes, final List<StructuredDataDetails> data) {
        long result = 0L;
        int renderIndex = 0;
        for (final TripleDocument node : nodes) {
            // Each context starts at the index where the previous document left off, so indices
            // stay consecutive across documents.
            final SubjectCollector ctx = new SubjectCollector(renderIndex, renderIndex + 1, record.getUrl(), data);
            node.accept(ctx);
            renderIndex = ctx.getIndex();
            result = Math.max(result, ctx.getMaxDepth());
        }

        // Sorted after all documents are rendered, so the final order comes from compareDetails,
        // not from render order.
        data.sort(StructuredDataDetails::compareDetails);

        return result;
    }
}
