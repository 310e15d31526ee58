package seo.spider.spider.b.a.b;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;

import uk.co.mivotor.cdt.protocol.commands.DOMSnapshot;
import uk.co.mivotor.seospider.data.id1226632114;

public final class SnapshotDocument {
	private static final Logger LOG = LogManager.getLogger(SnapshotDocument.class);

	private Document document;

	private SnapshotDocument(Document document) {
		this.document = document;
	}

	/**
	 * Create a {@link SnapshotDocument} from the provided {@link DOMSnapshot}. This method is similar to
	 * the standard usage of jsoup's Jsoup.parse(String htmlSource), but:
	 * - iframes with integrate-able contents are automatically merged in
	 *
	 * @param domSnapshot DOM Snapshot command to invoke
	 * @param integrateIframes Whether to integrate iframes with document html
	 * @param pageData read page data to check for 'noindex' and 'nofollow' directives
	 * @return a new snapshot document
	 */
	public static SnapshotDocument fromSnapshot(DOMSnapshot domSnapshot, boolean integrateIframes,
												Map<String, id1226632114> pageData) {
		// No computed styles are requested.
		var snapshot = domSnapshot.captureSnapshot(List.of());
		var strings = snapshot.getStrings();
		LOG.debug("strings: {}", strings);
		var docSnapshots = snapshot.getDocuments();
		LOG.debug("docSnapshots: {}", docSnapshots);

		// Create a document for every snapshot we find. Elements with
		// integrate-able iframes will need their content documents as well.
		Map<Integer, Document> documents = new HashMap<>();
		// Built from the last index down so each content document exists before the parent that
		// inlines it. Without iframe integration only document 0 is built.
		int firstIndex = integrateIframes ? docSnapshots.size()-1 : 0;

		for (int i = firstIndex; i >= 0; i--) {
			var docSnapshot = docSnapshots.get(i);
			var builder = new SnapshotDocumentBuilder(docSnapshot, documents, strings, pageData);

			documents.put(i, builder.build());
		}

		LOG.debug("documents: {}", documents);

		// The document at index 0 is the one we return, whether or not iframes were built.
		var document = documents.computeIfAbsent(0, integer -> {
			Document doc = new Document("");
			return doc;
		});
		// Indent amount has no effect while pretty printing is off, so toString keeps the original
		// whitespace.
		document.outputSettings().indentAmount(4);
		document.outputSettings().prettyPrint(false);

		return new SnapshotDocument(document);
	}

	@Override
	public final String toString() {
		return document.outerHtml();
	}
}
