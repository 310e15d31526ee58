/*
 * Visits each document with its own SubjectCollector, which fills the caller's details list with
 * one running sequence of subject positions. The list is sorted once all documents are done, and
 * the deepest nesting seen is returned.
 */
package uk.co.mivotor.seospider.structured.data.schema;

import java.util.List;

import seo.spider.ui.structureddata.StructuredDataDetails;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.structured.data.node.Document2;
import uk.co.mivotor.seospider.structured.data.node.visitor.SubjectCollector;

public final class PositionAssigner {

  /** Collects the details of each document, sorts them and returns the greatest depth found. */
  public static long assignPositions(
      AbstractCacheableData content, List<Document2> source, List<StructuredDataDetails> details) {
    int start = 0;
    long maxDepth = 0;
    for (Document2 graph : source) {
      SubjectCollector collector =
          new SubjectCollector(
              start, start + 1, content.getId(), details);
      graph.accept(collector);
      // Carrying the collector's final index forward keeps the numbering continuous, so the next
      // document starts where the previous one stopped.
      start = collector.getIndex();
      maxDepth = Math.max(maxDepth, collector.getMaxDepth());
    }
    details.sort(StructuredDataDetails::compareDetails);
    return maxDepth;
  }
}
