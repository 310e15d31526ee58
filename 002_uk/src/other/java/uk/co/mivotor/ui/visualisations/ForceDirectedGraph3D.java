/*
 * Opens the 3D force-directed visualisation, either for a crawl result set or for a set of
 * directories. A window already registered under the same chart name is reused. The crawl overload
 * sets up and registers a graph only when none exists. The directory overload also sends
 * directories.id945878610() to the controller on every call. Data is produced by id995128248 with
 * a limit of 100000, ten times the limit of the 2D directory graph.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.CrawlSessionResults;

/**
 * Visualisation displaying a 3D representation of the pages crawled (or directories).
 *
 */
public final class ForceDirectedGraph3D extends Graph3DWindowBase
{

    /**
     * The constructor is private, so instances come only from the open methods.
     */
    private ForceDirectedGraph3D(final String chartName, final seo.spider.results.DiffType rowSource, final CrawlSessionResults resultSet)
    {
        super(chartName, rowSource, resultSet);
    }


    public static void open(final Window window, final Function<Window, uk.co.mivotor.utils.V.h.id1986286646> webView,
                            final String chartName, final seo.spider.results.DiffType rowSource, final CrawlSessionResults resultSet)
    {
        // When a window for chartName is found, this overload returns without changing it.
        VisualisationWindow controller = VisualisationWindow.lookup(chartName);
        if (controller == null)
        {
            final Graph3DWindowBase graph = new ForceDirectedGraph3D(chartName, rowSource, resultSet);
            graph.id142006137(graph.id1575318163());

            VisualisationWindow.id1986286646(graph, window, chartName, webView);
        }
    }


    public static void open(final Window window, final Function<Window, uk.co.mivotor.utils.V.h.id1986286646> webView,
                            final String chartName, final uk.co.mivotor.seospider.data.AbstractLink directories,
                            final CrawlSessionResults resultSet)
    {
        VisualisationWindow controller = VisualisationWindow.lookup(chartName);
        if (controller == null)
        {
            // The row source is taken from the directories' owner through
            // getOwner().id406866189().
            final Graph3DWindowBase graph = new ForceDirectedGraph3D(chartName, directories.getOwner().id406866189(), resultSet);
            controller = VisualisationWindow.id1986286646(graph, window, chartName, webView);
        }
        // Runs for both new and existing controllers, so an open window is updated with the new
        // directories.
        controller.id142006137(directories.id945878610());
    }


    @Override
    protected final void id1986286646(final String chartId,
                                      final uk.co.mivotor.utils.utils.ProgressListener<uk.co.mivotor.utils.utils.Progress> columns,
                                      final uk.co.mivotor.utils.progress.InterruptibleCheck query, final Consumer<ScaleValue> closure)
    {
        // Each call creates a new id995128248 with a limit of 100000, the chart id,
        // id1434253325_2, the progress listener and the interrupt check, and then passes closure
        // to it.
        new id995128248(100000, chartId, id1434253325_2, columns, query).id1986286646(
            closure);
    }

}
