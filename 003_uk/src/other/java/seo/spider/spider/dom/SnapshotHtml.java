/*
 * Captures a DOM snapshot through the DevTools session and turns it into one jsoup Document for
 * the main frame, whose outer HTML toString returns. Each document entry in the capture is built
 * by SnapshotDocumentBuilder into a shared map keyed by entry position, so a frame document built
 * earlier can be inlined into a later one.
 */
package seo.spider.spider.dom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;

import uk.co.mivotor.cdt.protocol.commands.DOMSnapshot;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

/**
 * DOMSnapshot -> Jsoup rebuild that focuses on parent-child wiring.
 */
public final class SnapshotHtml {

    private static final Logger log = LogManager.getLogger(SnapshotHtml.class);

    private Document document;

    private SnapshotHtml(Document document) {
        this.document = document;
    }

    public static SnapshotHtml fromSnapshot(DOMSnapshot domSnapshot,
                                            boolean iFrameHasSrc,
                                            Map<String, MemorySpiderURL> urlRegistry) {
        // An empty list asks for no computed styles; only node structure and strings are used.
        var captureSnapshot = domSnapshot.captureSnapshot(List.of());
        var strings = captureSnapshot.getStrings();
        log.debug("strings: {}", strings);
        var docSnapshots = captureSnapshot.getDocuments();
        log.debug("docSnapshots: {}", docSnapshots);

        Map<Integer, Document> documents = new HashMap<>();
        // With iframe sources, entries are built from the last down to 0, so higher-numbered frame
        // documents exist before a lower host needs them; otherwise only entry 0 is built. An
        // empty capture with iFrameHasSrc true gives -1 and no iteration.
        var size = iFrameHasSrc ? docSnapshots.size() - 1 : 0;

        for (var i = size; i >= 0; i--) {
            var docSnapshot = docSnapshots.get(i);
            var docBuilder = new SnapshotDocumentBuilder(docSnapshot, documents, strings, urlRegistry);
            var document = docBuilder.build();
            documents.put(i, document);
        }
        log.debug("documents: {}", documents);

        // Falls back to an empty Document when entry 0 was never built.
        var mainDocument = documents.computeIfAbsent(0, idx -> new Document(""));
        mainDocument.outputSettings().indentAmount(4);
        // Pretty printing is off so outerHtml keeps the rebuilt whitespace as captured.
        mainDocument.outputSettings().prettyPrint(false);

        return new SnapshotHtml(mainDocument);
    }

    @Override
    public final String toString() {
       return document.outerHtml();
    }

}
