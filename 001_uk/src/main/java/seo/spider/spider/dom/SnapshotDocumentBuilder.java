/*
 * Rebuilds one document snapshot as a jsoup Document, walking its per-node parallel lists and
 * resolving every name and value through the shared string table. A node is attached under its
 * already-built parent, or under the document root when that parent was never built. An element
 * that hosts a content document can have that document's body inlined in its place. This happens
 * only if the hosting document has already been built into the shared map, its base URI has crawl
 * data, it isn't noindex, the element sits inside body, and the page has a viewport meta or the
 * element has a height.
 */
package seo.spider.spider.dom;

import com.hubspot.chrome.devtools.client.core.domsnapshot.DocumentSnapshot;
import com.hubspot.chrome.devtools.client.core.domsnapshot.NodeTreeSnapshot;
import com.hubspot.chrome.devtools.client.core.domsnapshot.RareIntegerData;
import com.hubspot.chrome.devtools.client.core.domsnapshot.StringIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.CDataNode;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

import seo.spider.seoelements.RobotsDirectives;

import uk.co.mivotor.seospider.data.AmpResult;

class SnapshotDocumentBuilder {

  private static final Logger LOG = LogManager.getLogger(SnapshotDocumentBuilder.class);

  /**
   * Elements with these tags are removed from an inlined body before its children are moved
   * across.
   */
  private static final List<String> headOnlyTags =
      List.of("title", "meta", "link", "base", "style", "script");

  private final DocumentSnapshot snapshot;
  /**
   * Documents built so far, keyed by snapshot index, and read here to find iframe content.
   * Inlining rewrites and empties them in place.
   */
  private final Map<Integer, Document> documents;
  private final List<String> strings;
  private final Map<String, AmpResult> pageDataByUri;

  SnapshotDocumentBuilder(
      DocumentSnapshot snapshot,
      Map<Integer, Document> documents,
      List<String> strings,
      Map<String, AmpResult> pageDataByUri) {
    this.snapshot = snapshot;
    this.documents = documents;
    this.strings = strings;
    this.pageDataByUri = pageDataByUri;
  }

  public final Document build() {
    // Maps a node index to the index of the document it hosts, built from the sparse index and
    // value lists.
    Map<Integer, Integer> contentIndexByNode;
    {
      // Make a map between nodeIndex and documentIndex corresponding to it from the contentDocumentIndex
      RareIntegerData contentDocumentIndex = snapshot.getNodes().getContentDocumentIndex();
      List<Integer> index = contentDocumentIndex.getIndex();
      List<Integer> value = contentDocumentIndex.getValue();
      assert index.size() == value.size();

      contentIndexByNode = new HashMap<>();
      for (int i = 0; i < index.size(); i++) {
        contentIndexByNode.put(index.get(i), value.get(i));
      }
    }


    NodeTreeSnapshot nodes = snapshot.getNodes();

    // The node name list sets the count, and every other per-node list is read at the same
    // position i.
    int nodeCount = nodes.getNodeName().size();
    String baseUri = lookupString(snapshot.getBaseURL().getValue(), strings);

    Document document = new Document(baseUri);
    Map<Integer, Node> nodesByIndex = new HashMap<>();
    // Nodes whose parent index isn't in nodesByIndex, such as children of the document node, a
    // doctype or a skipped pseudo-element, are attached at the document root.
    for (int i = 0; i < nodeCount; i++) {
      int parentIndex = nodes.getParentIndex().get(i);
      NodeType nodeType = NodeType.fromCode(nodes.getNodeType().get(i));
      String nodeName = lookupString(nodes.getNodeName().get(i).getValue(), strings).toLowerCase(Locale.UK);
      String nodeValue = lookupString(nodes.getNodeValue().get(i).getValue(), strings);

      LOG.debug("[{}] {}", i, nodeName);
      // Only text, CDATA, comment and element nodes are created, and other types are neither built
      // nor recorded in nodesByIndex.
      switch (nodeType) {
        case TEXT_NODE -> {
          TextNode node = new TextNode(nodeValue);
          nodesByIndex.put(i, node);
          attachNode(document, parentIndex, node, nodesByIndex);
        }
        case CDATA_SECTION_NODE -> {
          CDataNode node = new CDataNode(nodeValue);
          nodesByIndex.put(i, node);
          attachNode(document, parentIndex, node, nodesByIndex);
        }
        case COMMENT_NODE -> {
          Comment node = new Comment(nodeValue);
          nodesByIndex.put(i, node);
          attachNode(document, parentIndex, node, nodesByIndex);
        }
        case ELEMENT_NODE -> {
          if (nodeName.startsWith("::")) {
            // Inside the switch arrow, continue moves straight on to the next node.
            continue;
          }

          Element node = document.createElement(nodeName);
          // A top-level head or body reuses the document's own element
          boolean shouldPlaceToRootBody = isTopLevelBodyOrHead(nodesByIndex, parentIndex, nodeName);
          if (shouldPlaceToRootBody) {
            node = nodeName.equals("head") ? document.head() : document.body();
          }
          // Attribute indexes come as a flat name, value, name, value list, so [3, 7] sets the
          // attribute named strings[3] to strings[7].
          List<Integer> attrs = nodes.getAttributes().get(i).getValue()
              .stream().map(StringIndex::getValue)
              .toList();
          for (int ii = 0; ii < attrs.size(); ii += 2) {
            node.attr(lookupString(attrs.get(ii), strings), lookupString(attrs.get(ii + 1), strings));
          }
          nodesByIndex.put(i, node);
          attachNode(document, parentIndex, node, nodesByIndex);
          // The parent must be an Element because the inlined block is appended to it.
          if (contentIndexByNode.containsKey(i) && node.parentNode() instanceof Element parent) {
            Document contentDocument = documents.get(contentIndexByNode.get(i));
            // Null when the hosted document wasn't built before this one, for example when reverse
            // was off.
            if (contentDocument != null) {
              boolean shouldFlatten = false;
              if (pageDataByUri.containsKey(contentDocument.baseUri())) {
                AmpResult iframePageData = pageDataByUri.get(contentDocument.baseUri());
                // A content value of "index, NONE" splits into "index" and "NONE", and the second
                // matches. A missing content attribute reads as "" and matches nothing.
                boolean hasMetaNoindex = contentDocument.head()
                    .select("meta[name=\"robots\"]")
                    .stream()
                    .anyMatch(meta -> {
                      String content = meta.attr("content");
                      return Arrays.stream(StringUtils.split(content, ','))
                          .map(StringUtils::trimToEmpty)
                          .anyMatch(e ->
                                        e.equalsIgnoreCase("noindex") || e.equalsIgnoreCase("none"));
                    });
                boolean hasNoindex = RobotsDirectives.hasNoindex(iframePageData);
                boolean noIndex = hasNoindex || hasMetaNoindex;
                // Only viewport metas already attached to this document count, which means those
                // earlier in snapshot order.
                boolean isResponsive = document.select("meta[name=\"viewport\"]")
                    .stream().anyMatch(meta -> meta.hasAttr("content"));
                boolean hasHeightAttribute = node.hasAttr("height");
                boolean isInBody = false;
                {
                  Element docBody = document.body();
                  Element ancestor = node.parent();
                  Set<Element> trace = new HashSet<>();
                  while (ancestor != null && !isInBody) {
                    if (!trace.add(ancestor)) {
                      LOG.warn("Loop detected in document");
                      break;
                    }
                    isInBody = ancestor.equals(docBody);
                    ancestor = ancestor.parent();
                  }
                }
                // For example, noIndex false, isInBody true, no viewport meta and a height
                // attribute give true.
                shouldFlatten = !noIndex && isInBody && (isResponsive || hasHeightAttribute);
                LOG.debug("shouldFlatten={}, noIndex={}, isInBody={}, isResponsive={}, hasHeightAttribute={}",
                          shouldFlatten,
                          noIndex,
                          isInBody,
                          isResponsive,
                          hasHeightAttribute);
              }
              if (shouldFlatten) {
                boolean hasNofollow = false;
                // Unlike the noindex test, this searches the whole content document and not just
                // its head.
                if (pageDataByUri.containsKey(contentDocument.baseUri())) {
                  // The nofollow test splits the content value on commas, like the noindex test.
                  boolean hasMetaNofollow = contentDocument.select("meta[name=\"robots\"]")
                      .stream().anyMatch(meta -> Arrays.stream(StringUtils.split(meta.attr("content"), ','))
                          .map(StringUtils::trimToEmpty)
                          .anyMatch(e -> e.equalsIgnoreCase("nofollow")));
                  hasNofollow =
                      RobotsDirectives.hasNofollow(pageDataByUri.get(contentDocument.baseUri())) ||
                          hasMetaNofollow;
                }
                // With nofollow set, href and src are stripped from every element except those
                // with rel="nofollow", and otherwise they are made absolute.
                fixLinkAttributes("href", contentDocument, hasNofollow);
                fixLinkAttributes("src", contentDocument, hasNofollow);
                // The text reads like "@ inlined-iframe <iframe src="..." height="100"> @", with
                // each attribute rendered as HTML.
                StringBuilder startCommentText = new StringBuilder();
                startCommentText.append("@ ")
                    .append("inlined-iframe")
                    .append(" <")
                    .append(node.tagName());
                node.attributes().forEach(a -> startCommentText.append(" ").append(a));
                startCommentText.append("> @");
                // The iframe was just appended, so it is the parent's last child, and the comment,
                // wrapper and end comment land right where it stood.
                parent.appendChild(new Comment(startCommentText.toString()));

                Element iframeDummy = new Element("DIV");
                Element body = contentDocument.body();
                headOnlyTags.forEach(tag -> body.getElementsByTag(tag).forEach(Node::remove));
                // Copied first because each appendChild moves the node out of body, which would
                // change the list being iterated.
                List<Node> children = new ArrayList<>(body.childNodes());
                children.forEach(iframeDummy::appendChild);
                parent.appendChild(iframeDummy);

                parent.appendChild(new Comment("@ %s @".formatted("end-inlined-iframe")));
                // nodesByIndex still holds the removed element, so later nodes whose parent is
                // this iframe attach to the detached element and don't appear in the output.
                node.remove();
              }
            }
          }

        }
      }
    }

    // Index -1 means the snapshot has no title, and skipping it avoids setting an empty title.
    if (snapshot.getTitle().getValue() != -1) {
      document.title(lookupString(snapshot.getTitle().getValue(), strings));
    }
    return document;
  }

  /**
   * A node whose recorded parent is not an Element, such as a text node, is dropped without being
   * attached anywhere.
   */
  private static void attachNode(Document document, int parentIndex, Node node,
      Map<Integer, Node> nodesByIndex) {
    if (nodesByIndex.containsKey(parentIndex)) {
      Node parent = nodesByIndex.get(parentIndex);
      if (parent instanceof Element element) {
        element.appendChild(node);
      }
    } else {
      document.appendChild(node);
    }
  }

  /**
   * Any index out of range, including -1, yields "" rather than throwing.
   */
  private static String lookupString(int index, List<String> strings) {
    if (index < 0 || index >= strings.size()) {
      return "";
    }
    return strings.get(index);
  }

  /**
   * True only for a head or body whose parent is an html element that sits directly under a
   * Document.
   */
  private static boolean isTopLevelBodyOrHead(Map<Integer, Node> nodesByIndex, int parentIndex,
      String nodeName) {
    if (!nodeName.equals("head") && !nodeName.equals("body")) {
      return false;
    }
    Node parent = parentIndex >= 0 ? nodesByIndex.get(parentIndex) : null;
    if (parent instanceof Element parentElement) {
      return "html".equalsIgnoreCase(parentElement.tagName()) &&
          (parentElement.parent() instanceof Document);
    } else {
      return false;
    }
  }

  /**
   * absUrl returns "" when the value can't be resolved against the base URI, and the original
   * value is then kept.
   */
  private static void absolutizeAttr(Element el, String attr) {
    String absoluted = el.absUrl(attr);
    if (!absoluted.isEmpty()) {
      el.attr(attr, absoluted);
    }
  }

  /**
   * Only an exact, case-insensitive "nofollow" counts, so "nofollow noopener" does not.
   */
  private static boolean hasNofollowRel(Element element) {
    String rel = element.attr("rel");
    return rel.equalsIgnoreCase("nofollow");
  }

  private static void fixLinkAttributes(String attributeKey, Document doc, boolean hasNofollow) {
    Elements targets = doc.select("[" + attributeKey + "]");
    for (Element el : targets) {
      if (hasNofollow && !hasNofollowRel(el)) {
        el.removeAttr(attributeKey);
      } else {
        absolutizeAttr(el, attributeKey);
      }
    }
  }
}
