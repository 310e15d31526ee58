/*
 * Builds a graph of linked pages from a crawl store, starting at the node found for a URL, and
 * delivers the serialised result through a callback. build looks up the node and creates a
 * builder, whose constructor derives the crawl config, a LinkFollower and a progress total.
 * buildGraph then walks the links breadth-first. The walk updates the visited set, node counter,
 * processed count and message, which build reads afterwards to fill the JsonResponse.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.LinkFollower;

import uk.co.mivotor.seospider.data.PageRecord;

public final class VisualisationBuilder {

  private final SpiderConfigPersistableState config;
  private final LinkFollower spider;
  private final uk.co.mivotor.utils.progress.InterruptibleCheck stopChecker;

  /**
   * Filled by shouldVisit, so a node reached from several pages enters the graph only once.
   */
  private final Set<uk.co.mivotor.seospider.data.AbstractLink> visited = new HashSet<>();

  private final uk.co.mivotor.seospider.data.AbstractLink root;
  private int limit;
  private int nodeCounter;
  private String message = "";
  private final seo.spider.results.DiffType results;
  private final seo.spider.results.CrawlSessionResults store;
  private final uk.co.mivotor.utils.utils.ProgressListener<uk.co.mivotor.utils.utils.Progress> progress;

  private int total;
  private int processed;

  private VisualisationBuilder(
      int limit,
      uk.co.mivotor.seospider.data.AbstractLink root,
      seo.spider.results.DiffType results,
      seo.spider.results.CrawlSessionResults store,
      uk.co.mivotor.utils.utils.ProgressListener<uk.co.mivotor.utils.utils.Progress> progress,
      uk.co.mivotor.utils.progress.InterruptibleCheck stopChecker) {
    this.results = results;
    this.store = store;
    this.config = store.id1986286646(results).id1432038781();
    this.spider = new LinkFollower(config, new seo.spider.spider.SiteUrlMatcher(config.id406866189(), root.id117210739()));
    this.progress = progress;
    this.stopChecker = stopChecker;
    this.root = root;
    this.limit = limit;
    // Progress is processed divided by total. With limit 1000 and id1434253325(1) returning 200,
    // total is 200, so 50 nodes report 0.25.
    this.total = Integer.min(limit, this.store.id1986286646(this.results).id995128248().id1434253325(1));
  }

  private void reportProgress() {
    processed++;
    // The lambda reads processed and total when the listener invokes it, not when reportProgress
    // runs.
    progress.id1986286646(() -> new uk.co.mivotor.utils.utils.Progress((double)processed / total, uk.co.mivotor.seospider.i18n.Messages.translate("menu.visualisations.generating")));
  }

  public static void build(
      int limit,
      String url,
      seo.spider.results.DiffType results,
      seo.spider.results.CrawlSessionResults store,
      uk.co.mivotor.utils.utils.ProgressListener<uk.co.mivotor.utils.utils.Progress> progress,
      uk.co.mivotor.utils.progress.InterruptibleCheck stopChecker,
      Consumer<JsonResponse> callback) {
    uk.co.mivotor.seospider.data.AbstractLink node = store.id1986286646(url, results);
    // A URL with no stored node gets null JSON, the url_not_found message and a count of zero.
    if (node != null) {
      VisualisationBuilder builder =
          new VisualisationBuilder(limit, node, results, store, progress, stopChecker);
      GraphJsonWriter graph = null;
      if (builder.root != null) {
        graph = builder.buildGraph(builder.root);
      }
      String json = null;
      if (graph != null) {
        // When the root fails shouldVisit, graph and json stay null and the message holds the
        // empty-graph text.
        graph.addNode(builder.message);
        json = new Gson().toJson(graph);
      }
      callback.accept(new JsonResponse(json, builder.message, builder.processed));
    } else {
      callback.accept(new JsonResponse(null, uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.url_not_found"), 0));
    }
  }

  // Breadth-first walk from the root, adding each newly reached node as a child of the node that links to it.
  private GraphJsonWriter buildGraph(uk.co.mivotor.seospider.data.AbstractLink root) {
    GraphJsonWriter result = null;

    // A parentDepth of -1 accepts a root whose id995128248() is 0 or more, and this call also
    // records the root in visited.
    if (shouldVisit(root, -1)) {
      result = new GraphJsonWriter(root.id1193039905(), limit, 100);

      Deque<GraphNode> queue = new LinkedList<>();
      queue.addLast(GraphNode.id1986286646(root, ++nodeCounter));

      reportProgress();

      while (!queue.isEmpty()) {
        PageRecord source;
        GraphNode nodeData = queue.removeFirst();
        result.addNode(nodeData);
        source = nodeData.id1986286646();

        ArrayList<String> primaryLinks = new ArrayList<>();
        ArrayList<String> secondaryLinks = new ArrayList<>();
        spider.followLinks(source, primaryLinks, secondaryLinks);

        Collection<uk.co.mivotor.seospider.data.AbstractLink> targets;
        targets = ListUtils.union(primaryLinks, secondaryLinks).stream()
                            .map(link -> store.id1986286646(link, results))
                            .filter(node -> shouldVisit(node, source.id995128248()))
                            .collect(Collectors.toSet());

        // Children are added all or none. With limit 50, 45 processed and 6 targets, 51 exceeds
        // 50, so none are queued, the node is flagged through id142006137 and the message is set.
        // The filter has already put those targets in visited, so no other parent can add them.
        if (processed + targets.size() <= limit && nodeData.id185793919() < 100) {
          for (uk.co.mivotor.seospider.data.AbstractLink target : targets) {
            GraphNode child = GraphNode.id1986286646(target, ++nodeCounter);
            result.id1986286646(nodeData, child);
            queue.addLast(child);
            reportProgress();
            stopChecker.check();
          }
        } else {
          message = "Some nodes truncated";
          nodeData.id142006137 = true;
        }
      }

      // Reports 1.0 once the queue is empty, because processed may end below total.
      progress.id1986286646(() -> new uk.co.mivotor.utils.utils.Progress(1.0,
                                                      uk.co.mivotor.seospider.i18n.Messages.translate("menu.visualisations.generating")));

      progress.id1986286646();
    } else {
      message = uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.empty_graph");
    }

    return result;
  }

  private boolean shouldVisit(uk.co.mivotor.seospider.data.AbstractLink node, int parentDepth) {
    // visited.add runs last, so a node rejected by the null, depth or id2127871556 check is not
    // marked visited and can still be accepted through another parent.
    return node != null && node.id995128248() > parentDepth && id2127871556.id1986286646(node) &&
        visited.add(node);
  }
}
