/*
 * Writes a CSV report of the link paths that lead to one page by walking backwards through
 * inlinks, one level at a time. writeSegment runs a breadth-first search: each round adds a new
 * list to the tail of levels, and collectInlinks fills it with the inlinks of the URLs found in
 * the previous round, using shouldCollect to decide which links to keep. Afterwards the lists are
 * popped from the head and written by addRow, one block of rows per level with a blank row after
 * each. When the root page's crawl depth is Integer.MAX_VALUE the run is an orphan report, in
 * which any inlink not yet seen is followed. Otherwise only inlinks exactly one crawl depth
 * shallower are followed, so the walk stops at depth 0.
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
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Report for outputting crawl paths.
 */
class CrawlPathReport extends ReportWriter<ReportTask> {
    private static final Logger logger = LogManager.getLogger(CrawlPathReport.class);

    private final PageRecord rootPage;
    /**
     * Encoded source URLs already collected. Only orphan mode consults this set, and it keeps that
     * walk from revisiting a source and looping on link cycles.
     */
    private final Set<String> seenUrls = new HashSet<>();
    /**
     * One list of collected links per search round, in discovery order: the first list holds the
     * direct inlinks of the root page, and the last list is the one collectInlinks fills.
     */
    private final Deque<List<Link>> levels = new ArrayDeque<>();
    /**
     * Crawl depth of the first URL resolved, which is the root page. It stays -1 if the root is
     * not in the results.
     */
    private int maxDepth = -1;
    /**
     * Rounds finished so far; it feeds the progress messages.
     */
    private int processedLevels = 0;
    /**
     * Total links collected across all rounds, shown only in the orphan progress message.
     */
    private int inlinkCount = 0;


    CrawlPathReport(ReportTask task) {
        super("Crawl Path Report for " + task.getPage().getUrl(), task);
        // The root page's crawl depth decides orphan mode for the whole run.
        rootPage = task.getPage();
    }

    @Override
    protected final void writeSegment(SegmentInfo segInfo, uk.co.mivotor.utils.export.ReportWriter csvWriter) {
        // Nine columns, matching the nine values addRow appends; the first heading switches
        // between orphan depth and crawl depth.
        List<String> headings = new LinkedList<>();
        headings.add(this.isOrphanReport()
                ? Messages.translate("report.crawl_path.heading.orphan_depth")
                : Messages.translate("report.crawl_path.heading.crawl_depth"));
        headings.add(Messages.translate("report.crawl_path.heading.type"));
        headings.add(Messages.translate("report.crawl_path.heading.source"));
        headings.add(Messages.translate("report.crawl_path.heading.destination"));
        headings.add(Messages.translate("report.crawl_path.heading.alt_text"));
        headings.add(Messages.translate("report.crawl_path.heading.anchor"));
        headings.add(Messages.translate("report.crawl_path.heading.status_code"));
        headings.add(Messages.translate("report.crawl_path.heading.status"));
        headings.add(Messages.translate("report.crawl_path.heading.follow"));
        csvWriter.writeRow(headings);

        checkCancelled(csvWriter);

        // Search frontier of encoded URLs, starting with the root page. Each round replaces it
        // with the sources it found, and an empty frontier ends the search.
        Set<String> current = new HashSet<>();
        current.add(rootPage.getUrl());

        while (!current.isEmpty()) {
            // The list is added before this round's URLs are scanned, so collectInlinks always
            // appends to the current round's list. The final round finds nothing and leaves an
            // empty list at the tail.
            levels.add(new LinkedList<>());
            Set<String> next = new HashSet<>();

            for (String s : current) {
                Set<String> found = new HashSet<>();
                AbstractLink link = context.getSpiderUrl(s);
                logger.debug(() -> "Looking at inlinks for " + link);

                if (link != null) {
                    // Only the first resolved URL sets maxDepth, and in the first round that URL
                    // is the root page.
                    if (maxDepth == -1) {
                        maxDepth = link.getCrawlDepth();
                    }

                    if (this.isOrphanReport()) {
                        logger.debug("Looking for inlinks for orphan url {}", s);
                        // Orphan pages have no crawl depth to count down, so every inlink is a
                        // candidate and seenUrls alone limits the walk.
                        collectInlinks(link, found, Integer.MAX_VALUE);
                    } else {
                        // A URL at depth 0 has no shallower inlinks, so the path ends there. For a
                        // URL at depth 3, only inlinks whose source is at depth 2 are kept.
                        if (link.getCrawlDepth() > 0) {
                            int depth = link.getCrawlDepth() - 1;
                            logger.debug("Looking for inlinks at crawl depth {} for url {}", depth, s);
                            collectInlinks(link, found, depth);
                        } else {
                            logger.debug("Found a root url, ie at crawl depth 0 {}", s);
                        }
                    }
                } else {
                    logger.warn("Target URL not found in results {}", s);
                }
                // found is per URL, but it is merged into the next set, so a source found from
                // several targets is searched only once in the next round.
                next.addAll(found);
            }

            current = next;
            ReportVisitor visitor = context.getProgressListener();
            TaskUpdate update;
            if (this.isOrphanReport()) {
                update = new TaskUpdate(Messages.translate("report.crawl_path.progress.orphans.found_inlinks", processedLevels, inlinkCount));
            } else {
                // Gives the depth still to walk and progress as processedLevels of maxDepth. For a
                // root at depth 3, the first update passes 3 and 0 of 3.
                update = new TaskUpdate(Messages.translate("report.crawl_path.progress.found_inlinks", maxDepth - processedLevels), processedLevels, maxDepth);
            }
            visitor.visit(update);
            processedLevels++;

            // Cancellation is checked once per round, after the progress update.
            checkCancelled(csvWriter);
        }

        // Lists are popped from the head, so rows run from the root's direct inlinks towards the
        // crawl start. For a root at depth 3, the non-empty lists hold sources at depths 2, 1 and
        // 0 and are written with exactly those values. depth drops only after a non-empty list.
        int depth = maxDepth;
        while (!levels.isEmpty()) {
            List<Link> linkEntries = levels.pop();
            if (!linkEntries.isEmpty()) {
                for (Link link : linkEntries) {
                    if (this.isOrphanReport()) {
                        // The level is the number of lists still left after pop, minus one. With
                        // three lists, the first popped gets 1 and the second 0; the third is
                        // always the empty tail list, so it writes no rows.
                        addRow(csvWriter, levels.size() - 1, link);
                    } else {
                        addRow(csvWriter, depth - 1, link);
                    }
                }
                depth--;
            }
            // Every list, empty or not, is followed by a blank row that separates the levels.
            csvWriter.writeBlankRow();
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        return ValidationResult.VALID;
    }

    /**
     * Source and destination are written decoded, while the status columns are looked up by the
     * encoded destination.
     */
    private void addRow(uk.co.mivotor.utils.export.ReportWriter csvWriter, int level, Link link) {
        List<Object> row = new LinkedList<>();
        LinkElement linkElement = LinkElement.of(link);
        row.add(level);
        row.add(linkElement.getType());
        row.add(linkElement.getDecodedSource());
        row.add(linkElement.getDecodedDestination());
        // Links with no alt text get an empty cell.
        row.add(linkElement.getAltText().orElse(""));
        row.add(linkElement.getLinkText());
        addUrlDetails(linkElement.getEncodedDestination(), row);
        row.add(linkElement.isValid());
        csvWriter.appendRow(row);
    }

    private void addUrlDetails(String targetUrl, List<Object> row) {
        PageRecord spiderUrl = context.getSpiderUrl(targetUrl);
        // A destination missing from the results gets two empty cells, so the last column stays
        // under its heading.
        if (spiderUrl == null) {
            row.add("");
            row.add("");
        } else {
            row.add(spiderUrl.getStatusCode());
            row.add(spiderUrl.getLang());
        }
    }

    private boolean isOrphanReport() {
        // Integer.MAX_VALUE as the root page's crawl depth is the only trigger for orphan mode.
        if (rootPage.getCrawlDepth() == Integer.MAX_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Reads each link in the target's link table, taking its encoded source as the inlink. Each
     * link that shouldCollect accepts goes into the current round's list, its source goes into
     * seenUrls and found, and inlinkCount grows by one. level matters only outside orphan mode.
     */
    private void collectInlinks(AbstractLink link, Set<String> found, int level) {
        List<Link> currentLinks = levels.getLast();

        for (Link l : getLinkTable(link).getLinks()) {
            String inlink = l.getEncodedSource();
            if (shouldCollect(link.getUrl(), inlink, level)) {
                currentLinks.add(l);
                seenUrls.add(inlink);
                found.add(inlink);
                inlinkCount++;
            }
        }
    }

    /**
     * The table comes from the filter store of the link's owner, keyed by the link's URL.
     */
    private static LinkEntries getLinkTable(AbstractLink spiderURL) {
        return spiderURL.getOwner().getFilterStore().getResults(spiderURL.getUrl());
    }

    private boolean shouldCollect(String base, String inlink, int crawlDepth) {
        if (this.isOrphanReport()) {
            return isNewOrphanLink(base, inlink);
        } else {
            return isAtCrawlDepth(base, inlink, crawlDepth);
        }
    }

    private boolean isNewOrphanLink(String base, String inlink) {
        boolean addLink = false;
        // Only the first sighting of a source is collected; later links from that source, to any
        // target and in any round, are skipped.
        if (!seenUrls.contains(inlink)) {
            addLink = true;
        } else {
            logger.debug("Orphan in-link {} already seen. Looking for un-seen in-links for {}", inlink, base);
        }
        return addLink;
    }

    private boolean isAtCrawlDepth(String base, String inlink, int crawlDepth) {
        PageRecord inlinkSpiderUrl = context.getSpiderUrl(inlink);
        boolean addLink = false;
        // A source URL that is not in the results is logged and never collected, so that path ends
        // there.
        if (inlinkSpiderUrl != null) {
            if (inlinkSpiderUrl.getCrawlDepth() == crawlDepth) {
                addLink = true;
            } else {
                logger.debug("{} at wrong crawl depth({}) looking for({}) for {} ignoring", inlink, inlinkSpiderUrl.getCrawlDepth(), crawlDepth, base);
            }
        } else {
            logger.warn("Unable to find spiderURL for {} when crawl path reporting on {}", inlink, base);
        }
        return addLink;
    }

}
