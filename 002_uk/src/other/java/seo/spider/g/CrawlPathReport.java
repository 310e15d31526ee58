package seo.spider.g;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.id896187477;
import seo.spider.spider.id1524435892;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Builds a crawl path report by walking in-links backwards from the target, one level per pass,
 * then writing the collected rows level by level. An orphan target takes every unseen in-link
 * instead of matching crawl depths.
 */
class CrawlPathReport extends id1491090013<CrawlPathData> {
  private static final Logger LOG = LogManager.getLogger(CrawlPathReport.class);

  private final id911857524 target;
  /** set of urls we have already seen ie for handling orphans for in-links to avoid loops */
  private final Set<String> seenUrls = new HashSet<>();
  /** result rows per level, output 1 layer at a time */
  private final Deque<List<id117210739>> levels = new ArrayDeque<>();
  /**
   * Stays -1 until the first url found in results is inspected, which is the target. From then on
   * it holds the target's crawl depth.
   */
  private int startDepth = -1;
  private int level = 0;
  /**
   * Total in-links collected over all levels, shown in the orphan progress message.
   */
  private int inlinkCount = 0;

  CrawlPathReport(CrawlPathData report) {
    super("Crawl Path Report for " + report.getTarget().id1193039905(), report);
    target = report.getTarget();
  }

  @Override
  protected final void id1986286646(
      @SuppressWarnings("unused") final SegmentInfo segmentInfo,
      final uk.co.mivotor.utils.t.id247932021 output) {
    // build headings
    final var headings = new LinkedList<String>();

    headings.add(
        isOrphan()
            ? uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.orphan_depth")
            : uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.crawl_depth"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.type"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.source"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.destination"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.alt_text"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.anchor"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.status_code"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.status"));
    headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.crawl_path.heading.follow"));

    // write headings
    output.id1986286646(headings);
    id185793919(output);

    // add the starting point
    var level0Urls = new HashSet<String>();
    level0Urls.add(target.id945878610());

    // loop levels to find all in-links, that is links that point to the url under inspection
    while (!level0Urls.isEmpty()) {
      // Must come before collectInLinks, which appends rows to levels.getLast().
      levels.add(new LinkedList<>());

      var nextUrlsToProcess = new HashSet<String>();

      // for each url collect all urls linking to it
      for (var urlUnderInspection : level0Urls) {
        var inlinksToCheckForNextLevel = collectInLinks(urlUnderInspection);

        nextUrlsToProcess.addAll(inlinksToCheckForNextLevel);
      }

      // loop around moving a level higher
      level0Urls = nextUrlsToProcess;

      // let user know whats going on
      final id1524435892 message;
      if (isOrphan()) {
        message =
            new id1524435892(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "report.crawl_path.progress.orphans.found_inlinks", level, inlinkCount));
      } else {
        message =
            new id1524435892(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "report.crawl_path.progress.found_inlinks", startDepth - level),
                level,
                startDepth);
      }
      id185793919_2.id185793919().id1986286646(message);

      level++;
      id185793919(output);
    }

    // output each level in turn
    // levels are popped in the order they were found, nearest to the target first
    var currentLevel = startDepth;
    while (!levels.isEmpty()) {
      final var linksAtLevel = levels.pop();
      if (!linksAtLevel.isEmpty()) {
        for (final var link : linksAtLevel) {
          if (isOrphan()) {
            // This is the number of remaining levels minus one after the pop, so the furthest
            // non-empty level gets 0. With three levels the rows read 1 then 0, and the empty last
            // level writes no rows.
            addRow(output, (levels.size() - 1), link);
          } else {
            // Sources sit one step shallower than the level they link to, so for a target at depth
            // 3 the first rows show 2.
            addRow(output, currentLevel - 1, link);
          }
        }

        // moving to the next level as we've processed a set of links
        currentLevel--;
      }

      // Runs for every level, empty ones included.
      output.id1986286646();
    }
  }

  /**
   * Cells must follow the heading order: depth, type, source, destination, alt text, anchor,
   * status code, status, follow.
   */
  private void addRow(
      final uk.co.mivotor.utils.t.id247932021 output, final int level, final id117210739 link) {

    var row = new LinkedList<>();

    final var linkRow = uk.co.mivotor.seospider.data.id1801461608.id1986286646(link);
    row.add(level);
    row.add(linkRow.id1986286646());
    row.add(linkRow.id234677204());
    row.add(linkRow.id1434253325());
    // A missing alt text becomes an empty cell.
    row.add(linkRow.id896187477().orElse(""));
    row.add(linkRow.id945878610());
    addTargetInfo(linkRow.id499292051(), row);
    row.add(linkRow.id1088717679());

    output.id142006137(row);
  }

  /**
   * Always adds exactly two cells so the follow column stays aligned. Both cells are empty when
   * the url has no results.
   */
  private void addTargetInfo(final String target, final List<Object> output) {

    final id911857524 spiderInfo = id185793919_2.id1986286646(target);
    if (spiderInfo == null) {
      output.add("");
      output.add("");
    } else {
      final Integer statusClass = spiderInfo.id575491747();
      output.add(statusClass);

      final String status = spiderInfo.id1432038781();
      output.add(status);
    }
  }

  /**
   * Utility to determine if this crawl path report if for an orphan url
   *
   * @return true if it is
   */
  private boolean isOrphan() {
    // A crawl depth of Integer.MAX_VALUE is what marks the target as an orphan here.
    return target.id995128248() == Integer.MAX_VALUE;
  }

  /**
   * Collect all in-links for the uri, and storing a record for the additional level we have found
   * in the levels structure.
   *
   * @param urlUnderInspection - the url we are looking for in-links for
   * @return the source urls of all the in-links for target
   */
  private Set<String> collectInLinks(final String urlUnderInspection) {

    // A url missing from results collects nothing, which ends the walk along that branch.
    var matchingInLinks = new HashSet<String>();

    final id995128248 data = id185793919_2.id1986286646(urlUnderInspection);
    LOG.debug(() -> "Looking at inlinks for " + data);

    if (data == null) {
      LOG.warn("Target URL not found in results {}", urlUnderInspection);
    } else {
      // initialise the start depth in case it is still -1
      if (startDepth == -1) {
        startDepth = data.id995128248();

        // If it is an orphan we inspect all line links as we do not know the depth of any in-links
      }
      if (isOrphan()) {
        LOG.debug("Looking for inlinks for orphan url {}", urlUnderInspection);
        // isUnseenOrphan ignores the depth passed here.
        collectInlinks(data, matchingInLinks, Integer.MAX_VALUE);

        // else process link from this level up ie from crawl depth 1 to crawl depth 0
      } else if (data.id995128248() > 0) {
        // look for links who's source is at this level
        var inlinkDepth = data.id995128248() - 1;

        LOG.debug(
            "Looking for inlinks at crawl depth {} for url {}", inlinkDepth, urlUnderInspection);

        // Only sources exactly one step shallower count, e.g. depth 3 accepts depth 2 sources.
        // Each pass therefore moves one step toward depth 0.
        collectInlinks(data, matchingInLinks, inlinkDepth);
      } else {
        LOG.debug("Found a root url, ie at crawl depth 0 {}", urlUnderInspection);
      }
    }

    return matchingInLinks;
  }

  /**
   * Appends each accepted link to the newest level and returns its source for the next pass. Every
   * link counts, so several links from one source give several rows.
   */
  private void collectInlinks(
      final id995128248 currentItem,
      final Set<String> matchingInlinks,
      final int requiredInlinkDepth) {
    // obtain the current level
    final var currentLevel = levels.getLast();

    final var inlinks = linksOf(currentItem);
    for (final var link : inlinks.id142006137()) {
      final var sourceUrl = link.id234677204();

      if (isCandidate(currentItem.id945878610(), sourceUrl, requiredInlinkDepth)) {
        currentLevel.add(link);

        // Recorded in both modes but only read for orphans, where it keeps a source from being
        // expanded twice.
        seenUrls.add(sourceUrl);
        matchingInlinks.add(sourceUrl);

        inlinkCount++;
      }
    }
  }

  private static id896187477 linksOf(final id995128248 currentItem) {
    return currentItem.id1986286646().id1702790497().id1986286646(currentItem.id945878610());
  }

  /**
   * Check if the source url is suitable for inclusion in this report
   *
   * @param targetUrl the target of the link
   * @param sourceUrl the source, where the link came from
   * @param requiredInlinkDepth the crawl depth the source url must be at for the link to be
   *     included in the report
   * @return true if the link should be added to the report
   */
  private boolean isCandidate(
      final String targetUrl, final String sourceUrl, final int requiredInlinkDepth) {
    return isOrphan()
        ? isUnseenOrphan(targetUrl, sourceUrl)
        : isAtDepth(targetUrl, sourceUrl, requiredInlinkDepth);
  }

  /**
   * A source is accepted only the first time it appears, across all levels. A second link from the
   * same source, even to the same url, is skipped.
   */
  private boolean isUnseenOrphan(final String targetUrl, final String sourceUrl) {
    boolean isIncluded = false;
    if (!seenUrls.contains(sourceUrl)) {
      isIncluded = true;
    } else {
      LOG.debug(
          "Orphan in-link {} already seen. Looking for un-seen in-links for {}",
          sourceUrl,
          targetUrl);
    }

    return isIncluded;
  }

  /**
   * Sources with no results are excluded and logged.
   */
  private boolean isAtDepth(
      final String targetUrl, final String sourceUrl, final int requiredInlinkDepth) {

    final id911857524 sourceUrlData = id185793919_2.id1986286646(sourceUrl);
    boolean isIncluded = false;
    if (sourceUrlData != null) {

      if (sourceUrlData.id995128248() == requiredInlinkDepth) {
        isIncluded = true;
      } else {
        LOG.debug(
            "{} at wrong crawl depth({}) looking for({}) for {} ignoring",
            sourceUrl,
            sourceUrlData.id995128248(),
            requiredInlinkDepth,
            targetUrl);
      }
    } else {
      LOG.warn(
          "Unable to find spiderURL for {} when crawl path reporting on {}",
          sourceUrl,
          targetUrl);
    }
    return isIncluded;
  }
}
