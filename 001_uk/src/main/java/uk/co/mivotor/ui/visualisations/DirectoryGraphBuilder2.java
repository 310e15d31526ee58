/*
 * Builds a tree of URL path segments from a crawl's URL list and passes it to a callback as a
 * JsonResponse, with a warning text and a node count. For each filtered link, build walks the tree
 * while the link's path components match existing children, and insertPath adds the rest.
 * nodeCount and warning are shared by build, insertPath and getOrCreateChild across one build
 * call. Growth stops at 10000 nodes or at depth 100.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Directory graph json response generator.
 */
public class DirectoryGraphBuilder2 {

  private static final Logger logger = LogManager.getLogger(DirectoryGraphBuilder2.class);

  private final String pathPrefix;
  private final YesNo filterMode;
  private final RateLimitedMessageForwarder<Progress> progress;
  private final UrlListView siteGraph;
  private final InterruptibleCheck cancellation;

  private final int maxNodes;
  private int maxDepth = 100;
  private int nodeCount;

  private String warning = "";


  private final boolean allowEmptyNodes;
  public DirectoryGraphBuilder2(
      final int nodeLimit,
      final String startDirectory,
      final YesNo filterMode,
      final UrlListView res,
      final boolean allowEmptyNodes,
      final RateLimitedMessageForwarder<Progress> progress,
      final InterruptibleCheck cancellation) {
    this.pathPrefix = startDirectory;
    this.filterMode = filterMode;
    this.siteGraph = res;
    this.progress = progress;
    this.cancellation = cancellation;
    this.maxNodes = 10000;
    this.allowEmptyNodes = allowEmptyNodes;
  }

  /**
   * SneakyThrows lets checked exceptions from the calls inside, such as the cancellation check,
   * leave build without a throws clause.
   */
  @SneakyThrows
  public void build(Consumer<JsonResponse> callback) {
    final List<AbstractLink> urlLinks = siteGraph.urls().stream()
        .filter(NodeFilter::isDisplayable)
        .filter(this::matchesMode)
        .filter(link -> link.getUrl().startsWith(pathPrefix))
        .toList();

    final GraphNode tree = GraphNode.create("/");
    int i = 0;
    int total = urlLinks.size();
    for (AbstractLink link : urlLinks) {
      i++;
      int iFinal = i;
      // iFinal is a per-iteration copy, so the lambda captures a fixed value; with 12 links, the
      // third reports 3 / 12 = 0.25.
      progress.forward(() -> new Progress((double) iFinal / total, Messages.translate("menu.visualisations.generating")));

      final List<String> parts = UrlNormalizer.getPathComponents(link.getUrl());
      if (parts.isEmpty()) {
        logger.warn("DirectoryJsonGenerator.buildGraph failed get getPathComponents for {}", link.getUrl());
        continue;
      }
      // For blog/, 2020/ and post where blog/ and 2020/ already exist, the loop ends with offset 2
      // and parentCandidate at 2020/, so only post is added.
      if (findChild(tree, parts.get(0)) == null) {
        // new branch
        insertPath(null, tree, parts, link);
      } else {
        // partial overlap
        GraphNode parent = null;
        GraphNode parentCandidate = tree;
        int offset = 0;
        while (offset < parts.size()) {
          final GraphNode child = findChild(parentCandidate, parts.get(offset));
          if (child != null) {
            offset++;
            parent = parentCandidate;
            parentCandidate = child;
          } else {
            break;
          }
        }
        insertPath(parent, parentCandidate, parts.subList(offset, parts.size()), link);
      }
      cancellation.check();
      // This runs after each link, and insertPath also stops at the cap, so the loop ends once the
      // cap is reached exactly.
      if (nodeCount == maxNodes) {
        warning = "Some nodes truncated";
        break;
      }
    }
    progress.forward(() -> new Progress(1.0, Messages.translate("menu.visualisations.generating")));
    // Flushing before the callback delivers the final 1.0 progress ahead of the response.
    progress.flush();
    callback.accept(JsonResponse.of(tree, warning, nodeCount));
  }

  private boolean matchesMode(AbstractLink link) {
    // YES keeps every link; NO keeps only links whose owner's link store reports empty for them.
    return filterMode == YesNo.YES || link.getOwner().getLinkStore().isEmpty(link);
  }

  private void insertPath(GraphNode commonParent, GraphNode parent, List<String> parts, AbstractLink link) {
    GraphNode node = parent;
    for (String part : parts) {
      if (nodeCount >= maxNodes || node.getNodeDepth() >= maxDepth) {
        warning = "Some nodes truncated";
        node.hasTruncatedChildren = true;
        break;
      } else {
        node = getOrCreateChild(node, part);
      }
    }
    // When the end node already holds a source, as when every segment matched an existing node,
    // the link gets its own node under commonParent, named by its last path component.
    if (node.getSource() == null) {
      node.load(link, allowEmptyNodes);
    } else {
      final List<String> parentParts = UrlNormalizer.getPathComponents(link.getUrl());
      String lastSegment = parentParts.get(parentParts.size() - 1);
      GraphNode sibling = getOrCreateChild(commonParent, lastSegment);
      sibling.load(link, allowEmptyNodes);
      // a directory link takes over the children of the placeholder node for the same path
      if (node.hasChildren() && endsWithSlash(sibling.getNodeName())) {
        sibling.children = node.children;
        node.children = new ArrayList<>();
      }
    }
  }

  private GraphNode getOrCreateChild(GraphNode parent, String part) {
    // A fresh child is always added and counted toward the cap; reuse of existing nodes comes only
    // from findChild.
    nodeCount++;
    GraphNode res = GraphNode.create(part);
    parent.addChild(res);
    return res;
  }

  private static GraphNode findChild(GraphNode node, String name) {
    return node.children.stream()
        .filter(f -> stripTrailingSlash(f.getNodeName()).equals(stripTrailingSlash(name)))
        .findFirst()
        .orElse(null);
  }

  private static String stripTrailingSlash(final String s) {
    return endsWithSlash(s) ? s.substring(0, s.length() - 1) : s;
  }

  private static boolean endsWithSlash(final String name) {
    // Expects a non-empty name, since charAt would throw for an empty one.
    return name.charAt(name.length() - 1) == '/';
  }

}
