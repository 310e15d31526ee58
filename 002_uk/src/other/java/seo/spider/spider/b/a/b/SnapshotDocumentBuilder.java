/*
 * Rebuilds one jsoup Document from a single DOM snapshot, whose nodes are parallel lists of parent
 * index, type, name, value and attributes pointing into a shared string table. build walks the
 * nodes in snapshot order, creates element, text, CDATA and comment nodes, and hangs each under
 * the node already built for its parent index. An iframe whose content document is already in the
 * shared index-to-document map may be replaced by that document's body. Before the move, the
 * iframe's links are rewritten and marker comments are placed around the inlined content.
 */
package seo.spider.spider.b.a.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.CDataNode;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import seo.spider.seoelements.id848500236;

import uk.co.mivotor.cdt.protocol.types.domsnapshot.DocumentSnapshot;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id911857524;

class SnapshotDocumentBuilder {
	private static final Logger LOG = LogManager.getLogger(SnapshotDocumentBuilder.class);
	/**
	 * Tags stripped from an inlined iframe body before its children are moved, so head-only
	 * content never lands in this document's body.
	 */
	private static final List<String> HEAD_TAGS = List.of("title", "meta", "link", "base", "style", "script");

	private final DocumentSnapshot snapshot;
	/**
	 * Shared with the caller, which fills it with finished documents by snapshot index; read here
	 * to find iframe content documents.
	 */
	private final Map<Integer, Document> documentsByIndex;
	private final List<String> strings;
	private final Map<String, id1226632114> pageData;

	SnapshotDocumentBuilder(DocumentSnapshot snapshot, Map<Integer, Document> documentsByIndex,
							 List<String> strings, Map<String, id1226632114> pageData) {
		this.snapshot = snapshot;
		this.documentsByIndex = documentsByIndex;
		this.strings = strings;
		this.pageData = pageData;
	}

	/**
	 * Constructs a jsoup {@link Document} from the snapshot data.
	 *
	 * @return Hierarchical structure of {@link org.jsoup.nodes.Node}s
	 */
	public final Document build() {
		var contentDocumentIndex = snapshot.getNodes().getContentDocumentIndex();
		var contentDocumentIndexIndex = contentDocumentIndex.getIndex();
		var contentDocumentIndexValue = contentDocumentIndex.getValue();
		// The lists are parallel: entry i of the index list is a node index, and entry i of the
		// value list is the snapshot document index of that node's content document.
		assert contentDocumentIndexIndex.size() == contentDocumentIndexValue.size();

		Map<Integer, Integer> contentDocumentIndices = new HashMap<>();
		for (int i = 0; i < contentDocumentIndexIndex.size(); i++) {
			int key = contentDocumentIndexIndex.get(i);
			int value = contentDocumentIndexValue.get(i);

			contentDocumentIndices.put(key, value);
		}

		var nodes = snapshot.getNodes();
		int numNodes = nodes.getNodeName().size();
		String baseUrl = lookup(snapshot.getBaseURL(), strings);
		Document document = new Document(baseUrl);

		Map<Integer, Node> nodeIdMap = new HashMap<>();
		// Relies on each parent appearing before its children; a node whose parent index has no
		// built node yet, or is -1, is attached to the document itself.
		for (int i = 0; i < numNodes; i++) {
			int parentIndex = nodes.getParentIndex().get(i);
			NodeType nodeType = NodeType.fromCode(nodes.getNodeType().get(i));
			String nodeName = lookup(nodes.getNodeName().get(i), strings).toLowerCase(Locale.UK);
			String nodeValue = lookup(nodes.getNodeValue().get(i), strings);
			LOG.debug("[{}] {}", i, nodeName);

			switch (nodeType) {
				case ELEMENT_NODE -> {
					// Names starting with :: get no node and no map entry, so any children they
					// have fall back to the document root.
					if (nodeName.startsWith("::")) {
						break;
					}

					Element element;
					if (nodeName.equals("head")) {
						// We're not just creating the element with the strings,
						// that would lead to duplicate head tags.
						element = document.head();
					} else if (nodeName.equals("body")) {
						element = document.body();
					} else {
						element = document.createElement(nodeName);
					}

					List<Integer> attributeStrings = nodes.getAttributes().get(i);
					// Attributes come as flat name/value string indices: for [3, 7, 5, 9], the
					// attribute strings[3] is set to strings[7], and strings[5] is set to
					// strings[9].
					for (int a = 0; a < attributeStrings.size(); a+=2) {
						String attributeName = lookup(attributeStrings.get(a), strings);
						String attributeValue = lookup(attributeStrings.get(a + 1), strings);
						element.attr(attributeName, attributeValue);
					}

					nodeIdMap.put(i, element);
					appendNode(document, parentIndex, element, nodeIdMap);

					if (contentDocumentIndices.containsKey(i)) {
						// Found an iframe with a content document.
						Node parentNode = element.parentNode();

						if (!(parentNode instanceof Element parentElement)) {
							// Nothing to inline into.
							break;
						}

						// Null when the caller has not built that snapshot index; the iframe is
						// then kept as it is.
						Document contentDocument = documentsByIndex.get(contentDocumentIndices.get(i));
						if (contentDocument == null) {
							break;
						}

						// The content document is inlined only if it is not noindex, the iframe sits
						// inside the body of this document, and this document is responsive or
						// the iframe has a height attribute.
						boolean shouldFlatten = false;
						String baseUri = contentDocument.baseUri();
						// An iframe URL with no page data entry leaves shouldFlatten false, so
						// that iframe is never inlined.
						if (this.pageData.containsKey(baseUri)) {
							var iframePageData = this.pageData.get(baseUri);
							// A robots meta in the content head counts when any comma-separated
							// token, once trimmed, equals noindex or none ignoring case; for
							// content "index, NONE" the token "NONE" matches.
							var hasNoIndexMeta = contentDocument.head().select("meta[name=\"robots\"]").stream()
								.anyMatch(meta -> Arrays.stream(StringUtils.split(meta.attr("content"), ','))
										.map(StringUtils::trimToEmpty)
										.anyMatch(v -> v.equalsIgnoreCase("noindex") || v.equalsIgnoreCase("none")));
							var noIndex = id848500236.id1986286646(iframePageData) || hasNoIndexMeta;
							var isResponsive = document.select("meta[name=\"viewport\"]").stream()
								.anyMatch(meta -> meta.hasAttr("content"));
							var hasHeightAttribute = element.hasAttr("height");
							var documentBody = document.body();

							boolean isInBody = false;
							Element current = element;
							current = current.parent();
							var parents = new HashSet<Element>();
							// Climbs the ancestors until the body is reached; the set ends the
							// walk if an ancestor repeats, rather than looping forever.
							while (current != null && !isInBody) {
								if (!parents.add(current)) {
									LOG.warn("Loop detected in document");
									break;
								}
								isInBody = current.equals(documentBody);
								current = current.parent();
							}

							// Example: not noindex, under the body, no viewport meta but
							// height="300" gives true; without the height attribute it gives
							// false.
							shouldFlatten = !noIndex && isInBody && (isResponsive || hasHeightAttribute);
							LOG.debug("shouldFlatten={}, noIndex={}, isInBody={}, isResponsive={}, hasHeightAttribute={}", shouldFlatten, noIndex, isInBody, isResponsive, hasHeightAttribute);
						}

						if (shouldFlatten) {
							// Now we have our content to merge with the document.

							// Nofollow comes from the page data or the robots meta tag.
							var iframeUrl = contentDocument.baseUri();
							boolean nofollowFrame = false;
							// Uses the same pageData key as the noindex check, so an iframe that
							// passed that check always finds its entry here.
							if (this.pageData.containsKey(iframeUrl)) {
								// Unlike the noindex check, this searches the whole content
								// document.
								var hasNoFollowMeta = contentDocument.select("meta[name=\"robots\"]").stream()
									.anyMatch(meta -> Arrays.stream(StringUtils.split(meta.attr("content"), ','))
										.map(StringUtils::trimToEmpty)
										.anyMatch(v -> v.equalsIgnoreCase("nofollow") || v.equalsIgnoreCase("none")));
								var iframePageData = this.pageData.get(iframeUrl);
								nofollowFrame = id848500236.id1986286646((id911857524) iframePageData) || hasNoFollowMeta;
							}

							// Rewrites the content document in place before its nodes are moved,
							// so the moved links are already absolute or stripped.
							performRelativeUrls(contentDocument, nofollowFrame);

							final var contentHtml = "@ " + "inlined-iframe" + " <" + element.tagName();
							StringBuilder s = new StringBuilder(contentHtml);
							// Produces an opening marker such as @ inlined-iframe <iframe src="x"
							// height="300"> @ from the iframe's tag and its rendered attributes.
							element.attributes().forEach(a -> s.append(" ").append(a));
							s.append("> @");
							// The markers and wrapper are appended at the end of the parent's
							// children rather than at the iframe's position, so siblings later in
							// the snapshot land after them.
							parentElement.appendChild(new Comment(s.toString()));

							var wrapper = new Element("DIV");
							var body = contentDocument.body();

							// Remove stuff that should never make it inside the DOM tree.
							HEAD_TAGS.forEach(tagName -> body.getElementsByTag(tagName).forEach(Node::remove));
							// Copied first because appending a node to the wrapper moves it out of
							// the body, which would change the list while it is being iterated.
							List<Node> importedNodes = new ArrayList<>(body.childNodes());
							importedNodes.forEach(wrapper::appendChild);
							parentElement.appendChild(wrapper);
							parentElement.appendChild(new Comment(String.format("@ %s @", "end-inlined-iframe")));

							// The map still holds the removed iframe, so any later children of the
							// iframe attach to the detached element.
							element.remove();
						}

					}
				}
				case TEXT_NODE -> {
					TextNode textNode = new TextNode(nodeValue);
					nodeIdMap.put(i, textNode);
					appendNode(document, parentIndex, textNode, nodeIdMap);
				}
				case CDATA_SECTION_NODE -> {
					CDataNode cdataNode = new CDataNode(nodeValue);
					nodeIdMap.put(i, cdataNode);
					appendNode(document, parentIndex, cdataNode, nodeIdMap);
				}
				case COMMENT_NODE -> {
					Comment commentNode = new Comment(nodeValue);
					nodeIdMap.put(i, commentNode);
					appendNode(document, parentIndex, commentNode, nodeIdMap);
				}
			}
		}

		// A title of -1 means the snapshot has none; otherwise this string is set as the document
		// title.
		if (snapshot.getTitle() != -1) {
			document.title(lookup(snapshot.getTitle(), strings));
		}
		return document;
	}

	/**
	 * Appends the specified node to the appropriate parent.
	 */
	private static void appendNode(Document document, int parentIndex, Node node, Map<Integer, Node> nodeIdMap) {
		if (nodeIdMap.containsKey(parentIndex)) {
			Node parent = nodeIdMap.get(parentIndex);
			// A text, CDATA or comment parent cannot hold children, so in that case the node is
			// attached nowhere.
			if (parent instanceof Element parentElement) {
				parentElement.appendChild(node);
			}
		} else {
			// No known parent: attach to the document itself.
			document.appendChild(node);
		}
	}

	private static String lookup(int i, List<String> strings) {
		// Both -1 and any out-of-range index give the empty string, so missing names, values and
		// base URLs never throw.
		if (i < 0 || i >= strings.size()) {
			return "";
		}

		return strings.get(i);
	}

	/**
	 * Resolves the absolute url of a given attribute on an element. Only if it resolves to a non-empty url.
	 */
	private static void absolutize(Element node, String attributeName) {
		// absUrl resolves against the element's base URI and returns empty when it cannot, which
		// leaves the original value in place.
		String value = node.absUrl(attributeName);
		if (!value.isEmpty()) {
			node.attr(attributeName, value);
		}
	}

	private static boolean isNofollow(Element node) {
		String rel = node.attr("rel");
		// Only a rel of exactly nofollow, ignoring case, matches; "nofollow noopener" does not.
		return rel.equalsIgnoreCase("nofollow");
	}

	private static void performRelativeUrls(Element node, boolean nofollowFrame) {
		for (String attr : List.of("href", "src")) {
			var elements = node.select("[" + attr + "]");

			for (Element element : elements) {
				// In a nofollow frame, every link without rel=nofollow loses its href or src
				// entirely; otherwise each one is made absolute.
				if (nofollowFrame && !isNofollow(element)) {
					element.removeAttr(attr);
				} else {
					absolutize(element, attr);
				}
			}
		}
	}
}
