/*
 * Builds tree nodes for a visualisation graph, filling per-URL crawl, analytics and link metrics
 * from an AbstractLink into fields that Gson writes out under their @SerializedName keys. Nodes
 * are made by name only through create and createWithId, or from a crawled URL through
 * fromCrawledUrl, which runs load and can also collect inlink and outlink lists. The tree is built
 * with addChild, which copies the parent's name and depth into the child when it is attached, so
 * depths depend on attaching parents before their children. detach later drops a node's children
 * and parent. The source link is transient, so it stays out of the JSON but remains reachable
 * through getSource.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.MozMetricsItem;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.google.searchconsole.RowMetrics;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.GAMetricUtils;
import seo.spider.results.CrawlSession;
import seo.spider.spider.UnlimitedValues;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsMetricLookup;
import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.moz2.MozMetricsReader;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.linkscore.LinkScoreStorage;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

/** Node of a visualisation graph.
 * <p>
 * Java POJO serialised to JSON with Gson.
 */
final class GraphNode {

  /**
   * Boxed so that nodes built without an id keep null here.
   */
  @SerializedName("id")
  Integer nodeId;

  @SerializedName("node_name")
  private String nodeName;

  /**
   * Tree depth, not crawl depth: fromCrawledUrl starts it at the URL's crawl depth, and addChild
   * overwrites it with the parent's depth plus one.
   */
  @SerializedName("nodeDepth")
  private int nodeDepth;

  @SerializedName("display_url")
  private String displayUrl;

  @SerializedName("encoded_url")
  private String encodedUrl;

  @SerializedName("page_title")
  private String pageTitle;

  @SerializedName("h1")
  private String h1;

  @SerializedName("h2")
  private String h2;

  @SerializedName("response_code")
  private Integer responseCode;

  @SerializedName("crawl_depth")
  private Integer crawlDepth;

  @SerializedName("unique_inlinks")
  private Integer uniqueInlinks;

  @SerializedName("unique_outlinks")
  private Integer uniqueOutlinks;

  @SerializedName("followed_outlinks")
  private Integer followedOutlinks;

  @SerializedName("percent_of_total")
  private Float percentOfTotal;

  @SerializedName("word_count")
  private Integer wordCount;

  @SerializedName("ga_sessions")
  private Integer gaSessions;

  @SerializedName("ga4_sessions")
  private Long ga4Sessions;

  @SerializedName("gsc_clicks")
  private Integer gscClicks;

  @SerializedName("gsc_impressions")
  private Integer gscImpressions;

  @SerializedName("ahrefs_url_rating")
  private Float ahrefsUrlRating;

  @SerializedName("moz_page_authority")
  private Integer mozPageAuthority;

  @SerializedName("nonIndexableReason")
  private String nonIndexableReason;

  @SerializedName("link_score")
  private Integer linkScore;

  @SerializedName("structured_data_error_count")
  private Integer structuredDataErrorCount;

  @SerializedName("structured_data_total_types")
  private Integer structuredDataTotalTypes;

  @SerializedName("pagespeed_score")
  private Integer pagespeedScore;

  @SerializedName("has_truncated_children")
  boolean hasTruncatedChildren;

  @SerializedName("segment_colour")
  private Integer segmentColour;

  @SerializedName("segments")
  private List<String> segments;

  // name of parent node
  @SerializedName("parent")
  private String parent;

  /**
   * Defaults to an immutable empty list, so nodes loaded without links serialise an empty array;
   * load replaces both lists only when asked to include links.
   */
  @SerializedName("inlinks")
  private List<String> inlinks = Collections.emptyList();

  @SerializedName("outlinks")
  private List<String> outlinks = Collections.emptyList();

  /**
   * Mutable so addChild can append; detach sets it to null, after which hasChildren returns false
   * and addChild throws a NullPointerException.
   */
  @SerializedName("children")
  List<GraphNode> children = new ArrayList<>();

  /**
   * Transient, so Gson skips it and the link object is never written into the JSON.
   */
  private transient AbstractLink source;

  /**
   * Private so that nodes are only made through the static factories below.
   */
  private GraphNode() {}

  static GraphNode create(String name) {
    GraphNode n = new GraphNode();
    n.nodeName = name;
    return n;
  }

  static GraphNode createWithId(String name, int nodeId) {
    GraphNode n = create(name);
    n.nodeId = nodeId;
    return n;
  }

  /**
   * load does not touch nodeName or nodeDepth, so both are set here after it returns.
   */
  static GraphNode fromCrawledUrl(AbstractLink url, boolean loadLinks) {
    GraphNode n = new GraphNode();
    n.load(url, loadLinks);
    n.nodeName = url.getUrl();
    n.nodeDepth = url.getCrawlDepth();
    return n;
  }

  static GraphNode fromCrawledUrlWithId(AbstractLink url, int nodeId) {
    // This variant always loads the inlink and outlink lists.
    final GraphNode n = fromCrawledUrl(url, true);
    n.nodeId = nodeId;
    return n;
  }

  /**
   * Each metric is read independently from the link and its owning CrawlSession; optional values
   * that are absent leave their boxed fields null.
   */
  final void load(AbstractLink data, boolean includeLinks) {
    this.source = data;
    this.displayUrl = data.getUrl();
    this.encodedUrl = data.getUrl();
    this.pageTitle = data.getTitle();
    // Only the first H1 and H2 are kept; a page with none leaves the field null.
    if (!data.getH1s().isEmpty()) {
      this.h1 = data.getH1s().getFirst().getContent();
    }
    if (!data.getH2s().isEmpty()) {
      this.h2 = data.getH2s().getFirst().getContent();
    }
    this.responseCode = data.getStatusCode();
    // When the link counts as unlimited, crawlDepth stays null.
    if (!UnlimitedValues.isUnlimited(data)) {
      this.crawlDepth = data.getCrawlDepth();
    }

    final CrawlSession results = data.getOwner();
    this.uniqueInlinks = results.getResultStore().getCounts(data.getUrl()).getUniqueHyperLinks();
    this.uniqueOutlinks = data.getOutboundLinkCounts().getNumUniqueInternalOutlinks();
    // Counts only the outlinks whose isValid returns true, narrowing the stream's long count to
    // int.
    this.followedOutlinks = (int) data.getOutlinks().stream().filter(AhrefLink::isValid).count();

    this.percentOfTotal = (float) results.getStats().getPercentage(1, data);
    this.wordCount = data.getWordCount();

    this.gaSessions = fetchGaSessions(data);
    this.ga4Sessions = fetchGa4Sessions(data);
    this.gscClicks = RowMetrics.getClicks(data);
    this.gscImpressions = RowMetrics.getImpressions(data);
    this.ahrefsUrlRating = fetchAhrefsRating(data);
    this.mozPageAuthority = fetchMozAuthority(data);
    // URLs without a non-indexable reason leave the field null.
    if (!results.getLinkStore().isEmpty(data)) {
      this.nonIndexableReason = results.getLinkStore().get(data);
    }
    // A result of -1 means no score, which leaves linkScore null.
    final int inlinkCount = LinkScoreStorage.getLinkScore(data);
    if (inlinkCount != -1) {
      this.linkScore = inlinkCount;
    }
    // Both structured data fields are set together, or both stay null.
    final Optional<RawStructuredData> rawStructuredData = data.getStructuredData();
    if (rawStructuredData.isPresent()) {
      this.structuredDataErrorCount = rawStructuredData.get().getErrorCount();
      this.structuredDataTotalTypes = rawStructuredData.get().getTotalTypes();
    }
    this.pagespeedScore = fetchPagespeedScore(data);
    if (includeLinks) {
      this.inlinks = inlinkUrls(data);
      this.outlinks = outlinkUrls(data);
    }
    // Segment name list and colour are filled last, from the crawl's segment configuration.
    loadSegments(data);
  }

  final AbstractLink getSource() {
    return source;
  }

  final String getNodeName() {
    return nodeName;
  }

  final int getNodeDepth() {
    return nodeDepth;
  }

  /**
   * Children are cleared before the list is dropped, so any other holder of the same list sees it
   * emptied.
   */
  final void detach() {
    children.clear();
    children = null;
    parent = null;

  }

  /**
   * Depth is copied at attach time: with a root at depth 0, a child becomes 1, but a grandchild
   * attached before its parent was added keeps its old depth.
   */
  final void addChild(GraphNode child) {
    children.add(child);
    child.parent = this.nodeName;
    child.nodeDepth = this.nodeDepth + 1;
  }

  /**
   * The null check covers nodes that have been detached.
   */
  final boolean hasChildren() {
    return children != null && !children.isEmpty();
  }

  @Override
  public final String toString() {
    // Prints the children list, so the output recurses through the whole subtree.
    return "GraphNode [id=" + nodeId + ", mNodeName=" + nodeName + ", mNodeDepth=" + nodeDepth
        + ", mDisplayUrl=" + displayUrl + ", mEncodedUrl=" + encodedUrl + ", mPageTitle=" + pageTitle
        + ", mH1=" + h1 + ", mH2=" + h2 + ", mResponseCode=" + responseCode + ", mCrawlDepth=" + crawlDepth
        + ", mUniqueInlinks=" + uniqueInlinks + ", mUniqueOutlinks=" + uniqueOutlinks
        + ", mFollowedOutlinks=" + followedOutlinks + ", mPercentOfTotal=" + percentOfTotal + ", mWordCount="
        + wordCount + ", mGaSessions=" + gaSessions + ", mGa4Sessions=" + ga4Sessions + ", mGscClicks=" + gscClicks
        + ", mGscImpressions=" + gscImpressions + ", mAhrefsUrlRating=" + ahrefsUrlRating
        + ", mMozPageAuthority=" + mozPageAuthority + ", mNonIndexableReason=" + nonIndexableReason
        + ", mLinkScore=" + linkScore + ", mStructuredDataErrorCount=" + structuredDataErrorCount
        + ", mStructuredDataTotalTypes=" + structuredDataTotalTypes + ", mPageSpeedScore=" + pagespeedScore
        + ", mHasTruncatedChildren=" + hasTruncatedChildren + ", mSegmentColour=" + segmentColour + ", mSegments="
        + segments + ", mInlinks=" + inlinks + ", mOutlinks=" + outlinks + ", mParent=" + parent
        + ", mChildren=" + children + "]";
  }

  /**
   * The casts fail with a ClassCastException if the metric lookup returns a different boxed type.
   */
  private static Integer fetchGaSessions(AbstractLink data) {
    return (Integer) GAMetricUtils.getMetricValue(GAColumnHeaderType.SESSIONS.getGaName(), data);
  }

  private static Long fetchGa4Sessions(AbstractLink data) {
    return (Long) GA4Utils.getMetricByName(GA4ColumnHeaderType.SESSIONS.getGaName(), data);
  }

  private static Float fetchAhrefsRating(AbstractLink data) {
    return (Float) AhrefsMetricLookup.lookupMetric(data, AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS);
  }

  private static Integer fetchMozAuthority(AbstractLink data) {
    return (Integer) MozMetricsReader.readMetricValue(data, MozMetricsItem.PAGE_AUTHORITY);
  }

  /**
   * Returns null when no PageSpeed record can be parsed for the link; otherwise the performance
   * category score as an integer.
   */
  private static Integer fetchPagespeedScore(AbstractLink data) {
    final Optional<PageSpeedResponse> response = FontResultCounter.parseRecord(data);
    Integer score = null;
    if (response.isPresent()) {
      score = response.get().getLighthouseResult().getCategories().performance().getScoreAsInt();
    }
    return score;
  }

  /**
   * segments and segmentColour stay null unless segments are configured and the URL belongs to at
   * least one. The colour comes from the first configured segment, in config order, that the URL
   * belongs to: with config [A red, B blue] and a URL in B and A, the colour is red.
   */
  private void loadSegments(AbstractLink data) {
    final SpiderSegmentsConfig segmentsConfig = data.getOwner().getConfig().getSegmentsConfig();
    if (segmentsConfig.hasSegments()) {
      final List<String> sourceSegments = new ArrayList<>(SegmentUtils.listSegmentNames(data));
      if (sourceSegments.isEmpty()) {
        return;
      }
      // The stored list is a second call's result; the copy above is used only for matching.
      this.segments = SegmentUtils.listSegmentNames(data);
      segmentsConfig.getSegments().stream()
          .filter(seg -> sourceSegments.contains(seg.getName()))
          .findFirst()
          .ifPresent(segment -> this.segmentColour = segment.getRgbColour());
    }
  }

  /**
   * Returns the distinct encoded sources linking to this URL, in first-seen order, without
   * self-links: sources [a, b, a, self] give [a, b]. Self-links are matched against getUrl, and
   * the returned list is unmodifiable.
   */
  public static List<String> inlinkUrls(AbstractLink source) {
    return source.getOwner().getFilterStore().getResults(source.getUrl()).getLinks().stream()
        .map(Link::getEncodedSource)
        .distinct()
        .filter(url -> !url.equals(source.getUrl()))
        .toList();
  }

  /**
   * Same rules as inlinkUrls, applied to the link's own destinations.
   */
  public static List<String> outlinkUrls(AbstractLink source) {
    return source.getLinks().stream()
        .map(Link::getEncodedDestination)
        .distinct()
        .filter(url -> !url.equals(source.getUrl()))
        .toList();
  }
}
