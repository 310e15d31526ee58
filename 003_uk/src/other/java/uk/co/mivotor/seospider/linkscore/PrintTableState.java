/*
 * Traces a grid of link counts between the crawled URLs, then queues InitialAssignmentState with
 * the same URL list, values and database. Rows and columns are labels made from each URL's path,
 * and each cell counts the row URL's scorable outlinks that point at the column URL. It finishes
 * in one call to step, and all tracing is skipped unless trace logging is on.
 */
package uk.co.mivotor.seospider.linkscore;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * State tracing the link table of the URLs before the initial assignment.
 */
class PrintTableState extends LinkScoreState {
    private static final Logger LOG = LogManager.getLogger(PrintTableState.class);
    private final LinkScoreValues values;
    private final List<AbstractCacheableData> urls;
    private final LinkScoreDatabase graphState;

    public PrintTableState(LinkScoreContext context,
            List<AbstractCacheableData> urls,
            LinkScoreValues values,
            LinkScoreDatabase graphState) {
        super("LinkScorePrintTableState", context);
        this.urls = urls;
        this.values = values;
        this.graphState = graphState;
    }

    public static int toFlag(int value) {
        // Maps any positive value to 1, and zero or below to 0.
        if (value > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public final boolean step() {
        if (LOG.isTraceEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("   ");

            for (AbstractCacheableData urlData : urls) {
                stringBuilder.append(getLabel(urlData));
                stringBuilder.append("  ");
            }
            LOG.trace(stringBuilder.toString());

            // Builds the grid row by row; each cell looks the row URL up again and streams all its
            // outlinks, so the work grows with the square of the URL count.
            for (AbstractCacheableData url : urls) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(getLabel(url));
                stringBuilder.append("  ");
                for (AbstractCacheableData urlData : urls) {
                    final String ruleData = url.getUrl();
                    final String columnUrl = urlData.getUrl();
                    long links = 0;
                    AbstractCacheableData data = getContext().getGraph().getDataByName(ruleData);
                    if (data != null) {
                        links = data.getOutlinks().stream()
                            .filter(l -> isScorable(l))
                            .filter(l -> columnUrl.equals(l.getTargetUrl()))
                            .count();
                    }
                    stringBuilder.append(links);
                    stringBuilder.append("  ");
                }
                LOG.trace(stringBuilder.toString());
            }
        }

        if (LOG.isTraceEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" L    ");

            for (AbstractCacheableData urlData : urls) {
                // This row shows each URL's full outlink count, before the scorable filter used in
                // the grid.
                stringBuilder.append(urlData.getOutlinks().size());
                stringBuilder.append("      ");
            }
            LOG.trace(stringBuilder.toString());
            stringBuilder = new StringBuilder();

            stringBuilder.append(" Page ");
            for (AbstractCacheableData urlData : urls) {
                stringBuilder.append(getLabel(urlData));
                stringBuilder.append("      ");
            }

            stringBuilder.append("Total");

            LOG.trace(stringBuilder.toString());
        }

        // Queued directly on the context rather than through transitionTo, so no state change is
        // logged.
        getContext().enqueue(new InitialAssignmentState(getContext(), urls, values, graphState));

        return true;
    }

    @Override
    public final int getSize() {
        return urls.size();
    }

    private static String getLabel(AbstractCacheableData urlData) {
        String result = "";

        try {
            // A path such as /about.html becomes ABOUT: slashes are removed, everything from the
            // first dot on is cut, and the rest is upper-cased.
            URL url = new URI(urlData.getUrl()).toURL();
            result = url.getFile();
            result = StringUtils.remove(result, '/');
            result = RegExUtils.removeFirst(result, "\\..*");
            result = StringUtils.upperCase(result);
        } catch (URISyntaxException | MalformedURLException e) {
            // On a parse failure the warning is logged and the label stays empty.
            LOG.warn("Failed to parse URL {}", urlData.getUrl(), e);
        }

        return result;
    }
}
