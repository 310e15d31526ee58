/*
 * Rebuilds one jsoup Document from a single document entry of a DevTools DOM snapshot, whose node
 * data arrive as parallel index arrays pointing into a shared string table. build walks the nodes
 * in array order, creates elements, text, CDATA and comments, and hangs each under the node
 * already built for its parent index, using attachNode and lookupString. When an element hosts a
 * content document (an iframe) whose Document is already in the shared map, its body may be
 * inlined in place of the element after applyLinkPolicy rewrites its links. Crawl records keyed by
 * base URI decide whether that inlining happens.
 */
package seo.spider.spider.dom;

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

import seo.spider.seoelements.RobotsDirectives;

import uk.co.mivotor.cdt.protocol.types.domsnapshot.DocumentSnapshot;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

class SnapshotDocumentBuilder {

    private static final Logger log = LogManager.getLogger(SnapshotDocumentBuilder.class);

    /**
     * One document entry of the snapshot; its node arrays, title and base URL are all indices into
     * strings.
     */
    private final DocumentSnapshot snapshot;
    /**
     * Documents already built for other snapshot entries, keyed by their position in the
     * snapshot's document list; read only when an element hosts a content document.
     */
    private final Map<Integer, Document> documentsByIndex;
    /**
     * Shared string table of the whole capture; every name, value and attribute index resolves
     * through lookupString against it.
     */
    private final List<String> strings;
    /**
     * Crawl records keyed by URL; an iframe is inlined only when its loaded document's base URI
     * has an entry here.
     */
    private final Map<String, MemorySpiderURL> crawlDataByUrl;

    /**
     * Tags stripped from an inlined iframe body before its children are moved, so head-type
     * content such as scripts and meta tags does not land inside the host page's body.
     */
    private final static List<String> headTagNames = List.of(
            "title",
            "meta",
            "link",
            "base",
            "style",
            "script");

    SnapshotDocumentBuilder(DocumentSnapshot snapshot,
                            Map<Integer, Document> documentsByIndex,
                            List<String> strings,
                            Map<String, MemorySpiderURL> crawlDataByUrl) {
        this.snapshot = snapshot;
        this.documentsByIndex = documentsByIndex;
        this.strings = strings;
        this.crawlDataByUrl = crawlDataByUrl;
    }

    public final Document build() {

        // Build content index mapping
        var contentDocuments = this.snapshot.getNodes().getContentDocumentIndex();
        var indexes = contentDocuments.getIndex();
        var values = contentDocuments.getValue();

        assert indexes.size() == values.size();
        // index and value are parallel lists: entry k says node index[k] hosts the document at
        // position value[k], e.g. node 57 to document 2; the map lets the node loop test a node
        // index directly.
        var mapping = new HashMap<Integer, Integer>();
        for (int i = 0; i < indexes.size(); i++) {
            var contentDocumentIndex = indexes.get(i);
            var contentIndex = values.get(i);
            mapping.put(contentDocumentIndex, contentIndex);
        }

        // Basic arrays
        var nodes = this.snapshot.getNodes();

        var nodeParentIndices = nodes.getParentIndex(); // List<Integer>
        var nodeTypes = nodes.getNodeType(); // List<Integer>
        var nodeNames = nodes.getNodeName(); // List<Integer>
        var nodeValues = nodes.getNodeValue(); // List<Integer>
        var attributes = nodes.getAttributes(); // List<List<Integer>>

        // The nodeName list length is taken as the node count; the other per-node lists are read
        // at the same index and must be at least as long.
        var numNodes = nodeNames.size();

        // Base URL used for absolute URL resolution
        var baseUrl = lookupString(this.snapshot.getBaseURL(), this.strings);
        // A snapshot without a base URL has index -1, which lookupString turns into an empty base
        // URI.
        var document = new Document(baseUrl);
        var nodesByIndex = new HashMap<Integer, Node>();

        // Nodes are handled in array order and each is attached when met, so a parent must appear
        // earlier in the arrays; a parent missing from nodesByIndex makes attachNode put the node
        // at document root.
        for (int i = 0; i < numNodes; i++) {
            var parentIndex = nodeParentIndices.get(i);
            var typeCode = nodeTypes.get(i);
            var nodeType = NodeType.fromCode(typeCode);
            // Names are lowercased so the checks below for head, body and the "::" prefix see one
            // form.
            var name = lookupString(nodeNames.get(i), this.strings).toLowerCase(Locale.UK);
            var value = lookupString(nodeValues.get(i), this.strings);

            log.debug("[{}] {}", i, name);

            switch (nodeType) {
                case ELEMENT_NODE -> {

                    // Skip pseudo-elements
                    if (name.startsWith("::")) {
                        // In this arrow switch, break leaves the whole switch, so the
                        // pseudo-element is never registered and any node naming it as parent
                        // attaches at document root.
                        break;
                    }

                    Element el = document.createElement(name);
                    boolean isDescendantOfHtmlTag = false;

                    // head and body are swapped for the Document's own head() and body() only when
                    // their parent is an html element sitting directly under the Document; a head
                    // or body found anywhere else stays a plain new element.
                    if (name.equals("head") || name.equals("body")) {
                        var nodeFactoryParent =
                                parentIndex >= 0
                                        ? nodesByIndex.get(parentIndex)
                                        : null;

                        if (nodeFactoryParent instanceof Element parentElement) {

                            var isHTML = "html".equalsIgnoreCase(parentElement.tagName()) &&
                                    parentElement.parent() instanceof Document;

                            isDescendantOfHtmlTag = isHTML;
                        }
                    }

                    if (isDescendantOfHtmlTag) {
                        el = name.equals("head") ?
                                document.head() : document.body();
                    }

                    // Attributes: attrs is a List<Integer> of pairs: [name, value, name, value, ...]
                    var attrs = attributes.get(i);
                    var strs = this.strings;
                    // Stepping by two reads each name/value pair; an index outside the string
                    // table yields an empty name or value.
                    for (int j = 0; j < attrs.size(); j += 2) {
                        int nameIdx = attrs.get(j);
                        int valueIdx = attrs.get(j + 1);
                        String attrName = lookupString(nameIdx, strs);
                        String attrValue = lookupString(valueIdx, strs);
                        el.attr(attrName, attrValue);
                    }

                    // register it in local lookup and attach to parent
                    nodesByIndex.put(i, el);
                    attachNode(document, parentIndex, el, nodesByIndex);

                    // If we have a valid iframe, add it as a comment before removing and adding content instead.
                    var mappedValue = mapping;
                    var renderedDocuments = documentsByIndex;
                    var registry = crawlDataByUrl;
                    // mapping holds node i only when this element hosts a content document; the
                    // early breaks end the case and leave the element as built.
                    if (mappedValue.containsKey(i)) {
                        var parent = el.parentNode();

                        if (!(parent instanceof Element parentE)) {
                            break; // Early-exit parent is not an Element
                        }
                        var loadedDoc = renderedDocuments.get(mappedValue.get(i));
                        if (loadedDoc == null) {
                            break; // No document found for iframe
                        }

                        // Without a crawl record for the loaded document's base URI, shouldFlatten
                        // stays false and the iframe element is kept.
                        var shouldFlatten = false;

                        // only consider "robots" meta when we have record data
                        if (registry.containsKey(loadedDoc.baseUri())) {
                            var record = registry.get(loadedDoc.baseUri());
                            // The robots content is split on commas and trimmed, so
                            // "noindex,follow" or "index, NONE" both count as no-index.
                            var noIndexMeta = loadedDoc.head().select("meta[name=\"robots\"]").stream().anyMatch(m -> {
                                var c = m.attr("content");
                                return Arrays.stream(StringUtils.split(c, ',')).map(StringUtils::trimToEmpty)
                                        .anyMatch(f -> f.equalsIgnoreCase("noindex") || f.equalsIgnoreCase("none"));
                            });

                            var recordIsNoIndexed = RobotsDirectives.isNoIndexed(record);
                            boolean noIndex = recordIsNoIndexed || noIndexMeta;

                            // The viewport meta is searched in the host document built so far, so
                            // only one that precedes this iframe in node order is seen.
                            var isResponsive = document.select("meta[name=\"viewport\"]")
                                    .stream().anyMatch(e -> e.hasAttr("content"));
                            var hasHeightAttribute = el.hasAttr("height");

                            boolean isInBody = false;
                            var body = document.body();
                            var current = el.parent();
                            var visited = new HashSet<Element>();

                            // Climbs from the iframe's parent towards the root looking for the
                            // host body; the visited set stops the walk if a parent chain ever
                            // cycles.
                            while (current != null && !isInBody) {
                                if (!visited.add(current)) {
                                    log.warn("Loop detected in document");
                                    break;
                                }
                                if (current.equals(body)) {
                                    isInBody = true;
                                }
                                current = current.parent();
                            }

                            // Inline only when indexable, inside body and sized by a viewport meta
                            // or a height attribute; e.g. noIndex=false, isInBody=true,
                            // isResponsive=false, hasHeightAttribute=true gives true.
                            shouldFlatten = !noIndex && isInBody && (isResponsive || hasHeightAttribute);

                            log.debug("shouldFlatten={}, noIndex={}, isInBody={}, isResponsive={}, hasHeightAttribute={}", shouldFlatten, noIndex, isInBody, isResponsive, hasHeightAttribute);
                        }
                        if (shouldFlatten) {
                            var renderedDoc = loadedDoc;

                            var isUnfollowed = false;
                            // Unlike the no-index check, the nofollow meta must equal "nofollow"
                            // as a whole, ignoring case, so "noindex, nofollow" does not match
                            // here.
                            if (registry.containsKey(renderedDoc.baseUri())) {
                                // Links are unfollowed when the record or a robots meta says nofollow
                                var nofollowMeta = renderedDoc.select("meta[name=\"robots\"]").stream()
                                        .anyMatch(metaElement -> metaElement.attr("content").equalsIgnoreCase("nofollow"));

                                var record = registry.get(renderedDoc.baseUri());
                                isUnfollowed = RobotsDirectives.isNoFollowed((LinkRecord) record) || nofollowMeta;
                            }
                            // Both href and src are rewritten on the loaded document before its
                            // nodes are moved, so moved links either resolve against the iframe's
                            // own base URI or are dropped.
                            applyLinkPolicy("href", renderedDoc, isUnfollowed);
                            applyLinkPolicy("src", renderedDoc, isUnfollowed);

                            // The opening marker records the iframe tag and attributes, e.g. "@
                            // inlined-iframe <iframe src="a.html" height="300"> @"; marker,
                            // content div and end marker are appended after the parent's existing
                            // children, not at the iframe's position.
                            var sb = new StringBuilder();
                            var commentTag = "inlined-iframe";
                            sb.append("@ ").append(commentTag).append(" <");
                            sb.append(el.tagName());
                            el.attributes().forEach(attr -> {
                                sb.append(" ").append(attr);
                            });
                            sb.append("> @");
                            parentE.appendChild(new Comment(sb.toString()));

                            var div = new Element("DIV");

                            var body3 = renderedDoc.body();
                            // Removes head-type tags anywhere inside the loaded body, not only its
                            // direct children.
                            headTagNames.forEach(tag -> {
                                body3.getElementsByTag(tag).forEach(Node::remove);
                            });
                            // Children are copied to a list first because appendChild moves each
                            // node out of body3, which would change the list being iterated.
                            var list = new ArrayList<>(body3.childNodes());
                            list.forEach(div::appendChild);
                            parentE.appendChild(div);

                            parentE.appendChild(new Comment(String.format("@ %s @", "end-" + commentTag)));

                            // The iframe element is dropped once its content is inlined; the
                            // loaded Document has lost the moved nodes from its body.
                            el.remove();
                        }
                    }
                }
                // Text, CDATA and comment nodes take their content from the node value and attach
                // like elements; other types, such as document or doctype nodes, fall to default
                // and are neither built nor registered.
                case TEXT_NODE -> {
                    Node textNode = new TextNode(value);
                    nodesByIndex.put(i, textNode);
                    attachNode(document, parentIndex, textNode, nodesByIndex);
                }
                case CDATA_SECTION_NODE -> {
                    Node cdata = new CDataNode(value);
                    nodesByIndex.put(i, cdata);
                    attachNode(document, parentIndex, cdata, nodesByIndex);
                }
                case COMMENT_NODE -> {
                    Node comment = new Comment(value);
                    nodesByIndex.put(i, comment);
                    attachNode(document, parentIndex, comment, nodesByIndex);
                }
                default -> {
                }
            }
        }

        // -1 marks a snapshot without a title; otherwise the title is set through jsoup's title(),
        // which writes the head's title element.
        var title = this.snapshot.getTitle();

        if (title != -1) {
            document.title(lookupString(title, this.strings));
        }

        return document;
    }

    /**
     * Attach the node to the document or its parent element via the node map.
     */
    private static void attachNode(Document document,
                                   int parentIndex,
                                   Node node,
                                   Map<Integer, Node> nodesByIndex) {
        // Only Element parents take children; a registered parent of another kind, such as a text
        // node, leaves the node unattached.
        if (nodesByIndex.containsKey(parentIndex)) {
            var parentNode = nodesByIndex.get(parentIndex);
            if (parentNode instanceof Element parentEl) {
                parentEl.appendChild(node);
            }
        } else {
            // No parent (root-level): attach to document
            document.appendChild(node);
        }
    }

    /**
     * Safe string lookup helper: returns empty string for invalid indices.
     */
    private static String lookupString(int idx, List<String> strings) {
        if (idx < 0 || idx >= strings.size()) return "";
        return strings.get(idx);
    }

    /**
     * absUrl resolves against the element's base URI and returns an empty string when it cannot,
     * in which case the original value stays.
     */
    private static void absolutizeAttribute(Element element, String attribute) {
        var absolute = element.absUrl(attribute);
        if (!absolute.isEmpty())
            element.attr(attribute, absolute);
    }

    /**
     * Only an exact rel value counts: "nofollow" matches, "nofollow noopener" does not.
     */
    private static boolean hasNofollow(Element element) {
        String rel = element.attr("rel");
        return rel.equalsIgnoreCase("nofollow");
    }

    /**
     * Visits every element carrying attr; under a no-follow policy the attribute is removed unless
     * the element itself is marked nofollow, otherwise the value is made absolute.
     */
    private static void applyLinkPolicy(String attr, Document document, boolean noFollowed) {
        for (Element el : document.select("[" + attr + "]")) {
            if (noFollowed && !hasNofollow(el)) {
                el.removeAttr(attr);
            } else {
                absolutizeAttribute(el, attr);
            }
        }
    }
}
