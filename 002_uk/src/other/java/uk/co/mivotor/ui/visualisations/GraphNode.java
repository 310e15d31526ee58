/*
 * Builds one node of a page tree that Gson serialises to JSON for a visualisation. The create
 * factories make a node either from a bare name or from a crawled-page record, and populate copies
 * that record's values into the serialised fields. addChild links the tree by storing the parent's
 * name, not a reference, in the child and setting the child's depth one below the parent's. A
 * parent's depth must therefore be settled before children are added, since later changes are not
 * passed down. The record itself is transient, kept for getData but left out of the JSON, and
 * release drops the links once a node is finished.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.MozMetricsItem;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.results.id406866189;

import uk.co.mivotor.seospider.api.a.id945878610;
import uk.co.mivotor.seospider.api.ga4.id1434253325;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.pagespeed.id247932021;
import uk.co.mivotor.seospider.data.id649765253;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.y.id1088717679;

final class GraphNode {

	private transient id995128248 data;

	/**
	 * Stays null unless a factory that takes an id was used.
	 */
	@SerializedName("id")
	Integer id;

	@SerializedName("node_name")
	private String nodeName;

	/**
	 * Taken from the record by create, then overwritten by addChild when the node becomes a child.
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
	private Integer ahrefsUrlRating;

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

	/**
	 * Holds the parent's name rather than the node, so the serialised tree has no cycle back up.
	 */
	@SerializedName("parent")
	private String parent;

	/**
	 * Starts empty; release sets it to null, after which hasChildren returns false and addChild
	 * would throw a NullPointerException.
	 */
	@SerializedName("children")
	List<GraphNode> children = new ArrayList<>();

	private GraphNode() { }

	static GraphNode create(final String nodeName) {
		final GraphNode node = new GraphNode();
		node.nodeName = nodeName;
		return node;
	}

	static GraphNode create(final String name, final int id) {
		final GraphNode node = create(name);
		node.id = id;
		return node;
	}

	/**
	 * populate runs first, then the name is set from the same getter that fills displayUrl, so
	 * both fields hold the same value.
	 */
	static GraphNode create(final id995128248 newData) {
		final GraphNode node = new GraphNode();
		node.populate(newData);
		node.nodeName = newData.id1193039905();
		node.nodeDepth = newData.id995128248();
		return node;
	}

	static GraphNode create(final id995128248 newData, final int id) {
		final GraphNode node = create(newData);
		node.id = id;
		return node;
	}

	/**
	 * Fields whose source is absent are left null: h1 and h2 are set only from the first entry of
	 * a non-empty list, and crawlDepth and nonIndexableReason only when their check returns false.
	 */
	final void populate(final id995128248 newData) {
		data = newData;
		displayUrl = newData.id1193039905();
		encodedUrl = newData.id945878610();
		pageTitle = newData.id1828583771();
		if (!newData.id1310657467().isEmpty()) {
			h1 = newData.id1310657467().getFirst().id1986286646();
		}
		if (!newData.id1248119542().isEmpty()) {
			h2 = newData.id1248119542().getFirst().id1986286646();
		}
		responseCode = newData.id575491747();
		if (!seo.spider.spider.id995128248.id1986286646(newData)) {
			crawlDepth = newData.id995128248();
		}

		final id406866189 results = newData.id1986286646();

		uniqueInlinks = results.id1491090013().id1986286646(newData.id945878610()).id142006137();

		uniqueOutlinks = newData.id1922569416().id185793919();

		// Counts only the outlinks that pass the filter, narrowing the stream's long count to int.
		followedOutlinks = (int) newData.id1494061527().stream().filter(id649765253::id896187477).count();

		percentOfTotal = (float) results.id995128248().id1986286646(1, newData);

		wordCount = newData.id346525037();

		gaSessions = fetchGaSessions(newData);

		ga4Sessions = fetchGa4Sessions(newData);

		gscClicks = seo.spider.google.searchconsole.id.id1986286646(newData);
		gscImpressions = seo.spider.google.searchconsole.id.id185793919(newData);
		ahrefsUrlRating = fetchAhrefsUrlRating(newData);
		mozPageAuthority = fetchMozPageAuthority(newData);

		if (!results.id1434253325().id142006137(newData)) {
			nonIndexableReason = results.id1434253325().id185793919(newData);
		}

		// A rank of -1 means no score, so linkScore stays null; any other value, for example 42,
		// is stored as is.
		final int rank = id1088717679.id1986286646(newData);
		if (rank != -1) {
			linkScore = rank;
		}

		final Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> raw = newData.id2070281971();
		if (raw.isPresent()) {
			structuredDataErrorCount =  raw.get().id1986286646();
			structuredDataTotalTypes = raw.get().id();
		}
		pagespeedScore = fetchPagespeedScore(newData);

		loadSegments(newData);
	}

	final id995128248 getData() {
		return data;
	}

	final String getNodeName() {
		return nodeName;
	}

	final int getNodeDepth() {
		return nodeDepth;
	}

	/**
	 * Clears the list before dropping it, so anything still holding that list also sees it empty.
	 */
	final void release() {
		children.clear();
		children = null;
		parent = null;
	}

	/**
	 * For a parent at depth 2, the child gets depth 3 and the parent's name as its parent.
	 */
	final void addChild(final GraphNode child) {
		children.add(child);
		child.parent = nodeName;
		child.nodeDepth = nodeDepth + 1;
	}
	
	/**
	 * The null check is needed because release sets children to null.
	 */
	final boolean hasChildren() {
		if (children == null || children.isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		return "GraphNode [id=" + id + ", mNodeName=" + nodeName + ", mNodeDepth=" + nodeDepth
				+ ", mDisplayUrl=" + displayUrl + ", mEncodedUrl=" + encodedUrl
				+ ", mPageTitle=" + pageTitle + ", mH1=" + h1 + ", mH2=" + h2
				+ ", mResponseCode=" + responseCode + ", mCrawlDepth=" + crawlDepth
				+ ", mUniqueInlinks=" + uniqueInlinks + ", mUniqueOutlinks=" + uniqueOutlinks
				+ ", mFollowedOutlinks=" + followedOutlinks + ", mPercentOfTotal=" + percentOfTotal
				+ ", mWordCount=" + wordCount + ", mGaSessions=" + gaSessions + ", mGa4Sessions=" + ga4Sessions + ", mGscClicks="
				+ gscClicks + ", mGscImpressions=" + gscImpressions
				+ ", mAhrefsUrlRating=" + ahrefsUrlRating + ", mMozPageAuthority="
				+ mozPageAuthority + ", mNonIndexableReason=" + nonIndexableReason
				+ ", mLinkScore=" + linkScore
				+ ", mStructuredDataErrorCount=" + structuredDataErrorCount
				+ ", mStructuredDataTotalTypes=" + structuredDataTotalTypes
				+ ", mPageSpeedScore=" + pagespeedScore
				+ ", mHasTruncatedChildren=" + hasTruncatedChildren + ", mSegmentColour=" + segmentColour
				+ ", mSegments=" + segments + ", mParent=" + parent
				+ ", mChildren=" + children + "]";
	}

	/**
	 * Each fetch helper casts the looked-up value, so a value of another type throws a
	 * ClassCastException.
	 */
	private static Integer fetchGaSessions(final id995128248 data) {
		return (Integer) seo.spider.googleanalytics.id.id1986286646(GAColumnHeaderType.SESSIONS.id1986286646(), data);
	}

	private static Long fetchGa4Sessions(final id995128248 data) {
		return (Long) id1434253325.id1986286646(GA4ColumnHeaderType.SESSIONS.id1986286646(), data);
	}

	private static Integer fetchAhrefsUrlRating(final id995128248 data) {
		return (Integer) id945878610.id1986286646(data, AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS);
	}

	private static Integer fetchMozPageAuthority(final id995128248 data) {
		return (Integer) uk.co.mivotor.seospider.api.e.id234677204.id1986286646(data, MozMetricsItem.PAGE_AUTHORITY);
	}

	/**
	 * Returns null when the page has no pagespeed data.
	 */
	private static Integer fetchPagespeedScore(final id995128248 data) {
		Integer score = null;
		final Optional<uk.co.mivotor.seospider.api.pagespeed.json.id142006137> raw = id247932021.id1986286646(data);

		if (raw.isPresent()) {
			score = raw.get().id142006137().id185793919().id1986286646().id1986286646();
		}
		return score;
	}

	/**
	 * Sets segments and a colour only when the config check passes and the page has at least one
	 * segment name. The colour comes from the first configured segment, in config order, whose
	 * name is among the page's names. For example, with config order A then B and a page in both,
	 * A's colour is used. Otherwise segmentColour stays null.
	 */
	private void loadSegments(final id995128248 data) {
		final SpiderSegmentsConfig segConfig = data.id1986286646().id1432038781().id572566409();

		if (segConfig.id1986286646()) {
			final ArrayList<String> names = new ArrayList<>(uk.co.mivotor.seospider.M.id234677204.id142006137(data.id142006137()));
			final ArrayList<SegmentInfo> segInfos = segConfig.id185793919();

			if (!names.isEmpty()) {
				segments = uk.co.mivotor.seospider.M.id234677204.id142006137(data);

				segInfos
				  .stream()
				  .filter(info -> names.contains(info.id1986286646())) // must match one of the applied segments
				  .findFirst()
				  .ifPresent(info -> segmentColour = info.id406866189()); // only use the first match
			}
		}
	}
}
