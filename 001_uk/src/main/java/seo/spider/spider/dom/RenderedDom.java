/*
 * Captures a DOM snapshot through the DevTools client and turns it into a single jsoup document,
 * whose HTML toString returns. SnapshotDocumentBuilder builds each snapshot document into a map
 * keyed by its position, and the document at index 0 becomes the result.
 */
package seo.spider.spider.dom;

import com.hubspot.chrome.devtools.client.core.domsnapshot.CaptureSnapshotResult;
import com.hubspot.chrome.devtools.client.core.domsnapshot.DOMSnapshot;
import com.hubspot.chrome.devtools.client.core.domsnapshot.DocumentSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;

import uk.co.mivotor.seospider.data.AmpResult;

public final class RenderedDom {
  private static final Logger LOG = LogManager.getLogger(RenderedDom.class);

  private Document document;

  private RenderedDom(Document document) {
    this.document = document;
  }

  public static RenderedDom fromSnapshot(DOMSnapshot snapshot, boolean reverse,
      Map<String, AmpResult> pageDataByUri) {
    // Requests no computed styles, so the result carries only the shared string table and one
    // snapshot per document.
    CaptureSnapshotResult result =
        snapshot.captureSnapshot(
            List.of());

    List<String> strings = result.strings;
    LOG.trace("strings: {}", strings);
    List<DocumentSnapshot> docSnapshots = result.documents;
    LOG.trace("docSnapshots: {}", docSnapshots);

    {
      Map<Integer, Document> documentsWithIndex = new HashMap<>();
      // Without reverse only the first document is built
      int begin = reverse ? docSnapshots.size() - 1 : 0;
      // Counting down means that when document i is built, any document with a higher index that
      // one of its iframes points to is already in the map.
      for (int i = begin; i >= 0; i--) {
        DocumentSnapshot docSnapshot = docSnapshots.get(i);
        SnapshotDocumentBuilder builder =
            new SnapshotDocumentBuilder(docSnapshot, documentsWithIndex, strings, pageDataByUri);
        Document document = builder.build();
        documentsWithIndex.put(i, document);
      }
      LOG.trace("documents: {}", documentsWithIndex);

      // With reverse set and no documents in the snapshot, the loop never runs, so an empty
      // document is returned.
      Document root = documentsWithIndex.computeIfAbsent(0, i -> new Document(""));
      root.outputSettings().indentAmount(4);
      root.outputSettings().prettyPrint(false);
      return new RenderedDom(root);
    }
  }

  @Override
  public final String toString() {
    return document.outerHtml();
  }
}
