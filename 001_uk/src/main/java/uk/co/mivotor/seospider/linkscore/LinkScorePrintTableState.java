/*
 * Writes a debug view of the link structure to the trace log, then moves straight on to
 * InitialLinkScoreState in a single step. When trace is on, it logs a header row and a matrix
 * giving, for each pair of given URLs, how many scorable links the first has to the second. Then
 * it logs a row of each URL's total link count and a heading row. When trace is off, nothing is
 * built, but the transition still happens, carrying the same links, scores and database.
 */
package uk.co.mivotor.seospider.linkscore;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Link Score state for printing the link score table to the
 * trace log.
 */
class LinkScorePrintTableState extends LinkScoreState {

    private static final Logger logger = LogManager.getLogger(LinkScorePrintTableState.class);
    private final LinkScoreTable scores;
    private final List<AbstractLink> links;
    private final LinkScoreDatabase resultSink;

    public LinkScorePrintTableState(
            final LinkScoreContext context,
            final List<AbstractLink> urls,
            final LinkScoreTable score,
            final LinkScoreDatabase persister
    ) {
        super("LinkScorePrintTableState", context);
        links = urls;
        scores = score;
        resultSink = persister;
    }

    /**
     * Returns 1 for any positive value and 0 for zero or negative values.
     */
    public static int toPositiveFlag(int value) {
        if (value > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public final boolean step() {
        // The whole matrix is built only when trace is enabled, since it costs a lookup per cell:
        // for N links, N × N lookups.
        if (logger.isTraceEnabled()) {
            final StringBuilder colNames = new StringBuilder();
            colNames.append("   ");

            for (final AbstractLink outer : links) {
                colNames.append(formatLinkUrl(outer));
                colNames.append("  ");
            }

            logger.trace(colNames.toString());

            for (final AbstractLink src : links) {
                final StringBuilder rowStr = new StringBuilder();
                rowStr.append(formatLinkUrl(src));
                rowStr.append("  ");

                for (final AbstractLink dest : links) {
                    final String srcDest = src.getUrl();
                    final String destDest = dest.getUrl();
                    // The source is fetched fresh from the crawl results by URL. If it is absent,
                    // the cell shows 0.
                    final AbstractLink linkObj = this
                            .getContext()
                            .getCrawlResults()
                            .getUrl(srcDest);
                    long count = 0;
                    if (linkObj != null) {
                        // Counts only links that pass isScorable and whose getElementPath equals
                        // the destination URL. Repeated links to the same destination each add
                        // one.
                        count = linkObj.getLinks()
                                       .stream()
                                       .filter(l -> isScorable(l))
                                       .filter(f -> destDest.equals(f.getElementPath()))
                                       .count();
                    }
                    rowStr.append(count);
                    rowStr.append("  ");
                }

                logger.trace(rowStr.toString());
            }
        }
        if (logger.isTraceEnabled()) {
            final StringBuilder total = new StringBuilder();
            total.append(" L    ");
            for (final AbstractLink src : links) {
                // This row uses each page's full link list, not just scorable links, so it can
                // exceed the matrix row for that page.
                total.append(src.getLinks().size());
                total.append("      ");
            }

            logger.trace(total.toString());

                /* Output row and column headings */
            final StringBuilder colNames = new StringBuilder();
            colNames.append(" Page ");
            for (final AbstractLink src : links) {
                colNames.append(formatLinkUrl(src));
                colNames.append("      ");
            }
            colNames.append("Total");
            logger.trace(colNames.toString());
        }
        // Set directly through the context, not through changeState, so no state-change info line
        // is logged.
        this.getContext().setState(new InitialLinkScoreState(
                this.getContext(),
                links,
                scores,
                resultSink
        ));

        return true;
    }

    /**
     * @return the size of the linkScoreUrls list
     */
    @Override
    public final int getLinkCount() {
        return links.size();
    }

    private static String formatLinkUrl(final AbstractLink srcLink) {
        String result = "";
        try {
            final URL url = new URI(srcLink
                                            .getUrl())
                    .toURL();
            result = url.getFile();
            result = StringUtils.remove(result, '/');
            result = RegExUtils.removeFirst(result, "\\..*");
            result = StringUtils.upperCase(result, Locale.ROOT);
        } catch (URISyntaxException | MalformedURLException e) {
            logger.warn("Failed to parse URL {}", srcLink.getUrl(), e);
        }

        return result;
    }
}
