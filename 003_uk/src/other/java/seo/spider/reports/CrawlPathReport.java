/*
 * Builds a report of the inlink paths that lead to one URL, walking backwards from it one level
 * per pass. writeContent writes the header, then repeatedly looks up the inlinks of the current
 * set of URLs, and collectInlinks appends each accepted link to the newest list in levels. The
 * addresses those links report as targets become the next set, until a pass finds none. A second
 * loop pops the levels oldest first and writes each link as a row with its depth, plus a blank row
 * per level. When the root's crawl depth is Integer.MAX_VALUE the report runs in orphan mode,
 * accepting any inlink not already seen instead of one at the previous crawl depth.
 */
package seo.spider.reports;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.LinkEntries;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.Link2;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * This class represents a crawl path report, which details the inlinks to each URL and its crawl depth
 */
class CrawlPathReport extends ExportTask<ItemExport> {

	private static final Logger LOG = LogManager.getLogger(CrawlPathReport.class);

	private final LinkRecord rootUrl;
	/**
	 * Every address accepted into the path; only orphan mode consults it, so each orphan inlink
	 * target is followed once.
	 */
	private final Set<String> seenUrls = new HashSet<>();
	/**
	 * One list of accepted links per pass, added at the tail during collection and removed from
	 * the head when writing.
	 */
	private final Deque<List<Link>> levels = new ArrayDeque<>();

	/**
	 * Crawl depth of the first URL found, normally the root; it stays -1 if the root has no
	 * record.
	 */
	private int startDepth = -1;
	private int currentDepth = 0;
	private int linkCount = 0;

	CrawlPathReport(
			final ItemExport item
	) {
		super("Crawl Path Report for " + item.getItem().getUrl(), item);
		this.rootUrl = item.getItem();
	}

	@Override
	protected final void writeContent(
			final SegmentInfo segment,
			final ReportWriter writer
	) {
		final List<Object> header = new LinkedList<>();
		header.add(isOrphanMode() ? Messages.get("report.crawl_path.heading.orphan_depth") : Messages.get("report.crawl_path.heading.crawl_depth"));
		header.add(Messages.get("report.crawl_path.heading.type"));
		header.add(Messages.get("report.crawl_path.heading.source"));
		header.add(Messages.get("report.crawl_path.heading.destination"));
		header.add(Messages.get("report.crawl_path.heading.alt_text"));
		header.add(Messages.get("report.crawl_path.heading.anchor"));
		header.add(Messages.get("report.crawl_path.heading.status_code"));
		header.add(Messages.get("report.crawl_path.heading.status"));
		header.add(Messages.get("report.crawl_path.heading.follow"));
		writer.writeHeader(header);
		checkCancelled(writer);

		Set<String> toProcess = new HashSet<>();
		toProcess.add(rootUrl.getAddress());

		// For a root at crawl depth 3, the passes collect inlinks at depths 2, 1 and 0. The
		// depth-0 URLs then add nothing, leaving an empty fourth level and an empty next set,
		// which ends the loop.
		while (!toProcess.isEmpty()) {
			// A fresh level must exist before collecting, because collectInlinks writes into
			// levels.getLast().
			levels.add(new LinkedList<>());
			Set<String> nextUrls = new HashSet<>();
			for (String url : toProcess) {
				Set<String> inlinks = new HashSet<>();
				AbstractCacheableData record = context.lookupRecord(url);
				LOG.debug(() -> "Looking at inlinks for " + record);
				if (record != null) {
					if (startDepth == -1) {
						startDepth = record.getCrawlDepth();
					}

					if (isOrphanMode()) {
						LOG.debug("Looking for inlinks for orphan url {}", url);
						collectInlinks(record, inlinks, Integer.MAX_VALUE);
					} else {
						final int recordDepth = record.getCrawlDepth();
						// Only inlinks one depth above this URL are wanted; a depth-0 URL is a
						// crawl start and ends its branch.
						if (recordDepth > 0) {
							final int searchDepth = recordDepth - 1;
							LOG.debug("Looking for inlinks at crawl depth {} for url {}", searchDepth, url);
							collectInlinks(record, inlinks, searchDepth);
						} else {
							LOG.debug("Found a root url, ie at crawl depth 0 {}", url);
						}
					}
				} else {
					LOG.warn("Target URL not found in results {}", url);
				}
				nextUrls.addAll(inlinks);
			}
			toProcess = nextUrls;

			CrawlSettings settings = context.getSettings();
			// Non-orphan progress reports passes against startDepth, while orphan progress reports
			// only the pass number and the links found so far, since no end depth is known.
			settings.addProgress(isOrphanMode()
					? new SpiderTaskUpdate(Messages.format("report.crawl_path.progress.orphans.found_inlinks", currentDepth, linkCount))
					: new SpiderTaskUpdate(Messages.format("report.crawl_path.progress.found_inlinks", startDepth - currentDepth), currentDepth, startDepth)
			);
			currentDepth++;
			checkCancelled(writer);
		}

		int depth = startDepth;

		// Rows of the first level are labelled startDepth minus one, and the label drops by one
		// after each non-empty level, so the depth-3 example prints 2, 1 and 0.
		while (!levels.isEmpty()) {
			final List<Link> links = levels.pop();
			if (!links.isEmpty()) {
				for (Link link : links) {
					if (isOrphanMode()) {
						// In orphan mode the label is the number of levels remaining after this
						// one was popped, minus one.
						addPathRow(writer, levels.size() - 1, link);
					} else {
						addPathRow(writer, depth - 1, link);
					}
				}
				depth--;
			}
			writer.writeBlankRow();
		}
	}

	private void addPathRow(
			final ReportWriter writer,
			final int index,
			final Link link
	) {
		final List<Object> thisRow = new LinkedList<>();
		final Link2 link2 = Link2.of(link);
		thisRow.add(index);
		thisRow.add(link2.getType());
		thisRow.add(link2.getTitle());
		thisRow.add(link2.getMetaDescription());
		thisRow.add(link2.getAnchorText().orElse(""));
		thisRow.add(link2.getAltText());
		addUrlDetails(link2.getMimeType(), thisRow);
		thisRow.add(link2.isIndexable());

		writer.writeRow(thisRow);
	}

	private void addUrlDetails(
			final String target,
			final List<Object> thisRow
	) {
		final LinkRecord spiderUrl = context.lookupRecord(target);
		// Two empty cells keep the row the same width when no record matches.
		if (spiderUrl == null) {
			thisRow.add("");
			thisRow.add("");
		} else {
			thisRow.add(spiderUrl.getStatusCode());
			thisRow.add(spiderUrl.getStatusMessage());
		}
	}

	private boolean isOrphanMode() {
		return rootUrl.getCrawlDepth() == Integer.MAX_VALUE;
	}

	/**
	 * Collect links that match the given depth.
	 *
	 * @param url         used to lookup record
	 * @param inlinksSeen receives the targets of the matching inlinks
	 * @param depth       the depth to match inlinks to add to this path level
	 */
	private void collectInlinks(
			final AbstractCacheableData url,
			final Set<String> inlinksSeen,
			final int depth
	) {
		// Links go into the newest level, which writeContent adds before each pass.
		final List<Link> path = levels.getLast();
		final LinkEntries links = getInlinkTable(url);
		for (Link link : links.getLinks()) {
			final String toUrl = link.getTarget();
			if (isEligibleInlink(url.getAddress(), toUrl, depth)) {
				path.add(link);
				seenUrls.add(toUrl);
				inlinksSeen.add(toUrl);
				linkCount++;
			}
		}
	}

	private static LinkEntries getInlinkTable(final AbstractCacheableData record) {
		return record.getContext().getInlinks().lookup(record.getAddress());
	}

	/**
	 * Should this URL be included in this path
	 */
	private boolean isEligibleInlink(
			final String fromUrl,
			final String toUrl,
			final int depth
	) {
		// The depth argument matters only outside orphan mode.
		if (isOrphanMode()) {
			return isNewOrphanInlink(fromUrl, toUrl);
		}
		return isAtCrawlDepth(fromUrl, toUrl, depth);
	}

	private boolean isNewOrphanInlink(
			final String fromUrl,
			final String toUrl
	) {
		boolean isValid = false;
		if (!seenUrls.contains(toUrl)) {
			isValid = true;
		} else {
			LOG.debug("Orphan in-link {} already seen. Looking for un-seen in-links for {}", toUrl, fromUrl);
		}
		return isValid;
	}

	private boolean isAtCrawlDepth(
			final String fromUrl,
			final String toUrl,
			final int depth
	) {
		boolean isValid = false;
		final LinkRecord spiderUrl = context.lookupRecord(toUrl);
		// An unknown target is logged and rejected rather than followed.
		if (spiderUrl == null) {
			LOG.warn("Unable to find spiderURL for {} when crawl path reporting on {}", toUrl, fromUrl);
		} else {
			if (spiderUrl.getCrawlDepth() == depth) {
				isValid = true;
			} else {
				LOG.debug("{} at wrong crawl depth({}) looking for({}) for {} ignoring", toUrl, spiderUrl.getCrawlDepth(), depth, fromUrl);
			}
		}
		return isValid;
	}
}
