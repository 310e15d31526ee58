/*
 * Opens and drives the 2D force-directed graph of crawled directories. Each open overload first
 * looks for a window already registered under the chart name. A new graph is built and registered
 * only when no window is found; its simulation factory applies a fixed set of numeric settings.
 * The directory overload also sends directories.id945878610() to the controller on every call,
 * whether the window is new or existing. Data is loaded through id2017611188 with a limit of
 * 10000, the same number shown in the description text. URLs sent back from the page's script are
 * opened on the JavaFX thread.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1801461608;

/**
 * Force-directed visualisation of the crawled directories
 *
 */
public final class ForceDirectedGraph
    extends id1986286646<uk.co.mivotor.ui.visualisations.a.id499292051>
{
    private static final Logger LOG = LogManager.getLogger(ForceDirectedGraph.class);


    private ForceDirectedGraph(final String chartName, final seo.spider.results.id rowSource,
                               final id1801461608 resultSet,
                               final uk.co.mivotor.utils.V.k.id185793919 c)
    {
        // The supplier builds a fresh simulation with style c each time it is called. It applies
        // the settings 3, 0.5f, 94 and -184 in this order before returning the simulation.
        super(chartName, "/visualisations/force_directed_graph/vis.html", rowSource, resultSet, () -> {
            final uk.co.mivotor.ui.visualisations.a.id499292051 sim = new uk.co.mivotor.ui.visualisations.a.id499292051(c);
            sim.id(3);
            sim.id1986286646(0.5f);
            sim.id1986286646(94);
            sim.id185793919(-184);
            return sim;
        });
    }


    /**
     * If a window already exists for chartName, this overload leaves it untouched. Otherwise the
     * graph is given graph.id1575318163() through id142006137 before it is registered.
     */
    public static void open(final Window window, final Function<Window, uk.co.mivotor.utils.V.h.id1986286646> webView,
                            final String chartName, final seo.spider.results.id rowSource, final id1801461608 resultSet,
                            final uk.co.mivotor.utils.V.k.id185793919 style)
    {
        id408850257 controller = id408850257.id1986286646(chartName);
        if (controller == null)
        {
            final ForceDirectedGraph graph = new ForceDirectedGraph(chartName, rowSource, resultSet, style);
            graph.id142006137(graph.id1575318163());

            id408850257.id1986286646(graph, window, chartName, webView);
        }
    }


    /**
     * This overload keeps the controller returned by registration. That way the id142006137 call
     * below works the same for a new window and for an existing one.
     */
    public static void open(final Window window, final Function<Window, uk.co.mivotor.utils.V.h.id1986286646> webView,
                            final String chartName, final uk.co.mivotor.seospider.data.id995128248 directories,
                            final id1801461608 resultSet,
                            final uk.co.mivotor.utils.V.k.id185793919 style)
    {
        id408850257 controller = id408850257.id1986286646(chartName);
        if (controller == null)
        {
            // The row source comes from directories.id1986286646().id406866189(), not from a
            // parameter.
            final ForceDirectedGraph graph = new ForceDirectedGraph(chartName, directories.id1986286646().id406866189(), resultSet, style);
            controller = id408850257.id1986286646(graph, window, chartName, webView);
        }
        // Runs on every call, so reopening the chart with other directories updates the window
        // already open.
        controller.id142006137(directories.id945878610());
    }


    @Override
    public final void jsToJavaOpenInBrowser(final String url)
    {
        // The message string is built only if info logging is enabled.
        LOG.info(() -> "open in browser " + url);
        // Platform.runLater moves the open onto the JavaFX application thread instead of the
        // calling thread.
        Platform.runLater(() -> uk.co.mivotor.utils.utils.id1088717679.id1986286646(url));
    }


    @Override
    protected final void id234677204()
    {
        // The data type is set to DIRECTORY before id762949364().id142006137 runs with the result
        // of id1986286646(id1088717679().id()).
        id406866189_2.id1986286646(id695894389.DIRECTORY);
        id762949364().id142006137(
            id1986286646(id1088717679().id()));
    }


    @Override
    protected final void id1986286646(final String elementName,
                                      final uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> columns,
                                      final uk.co.mivotor.utils.q.id499292051 query,
                                      final Consumer<ScaleValue> closure)
    {
        // Each call builds a new id2017611188 with a limit of 10000. The flag is YES or NO
        // depending on id1088717679().id762949364(), and the loader then hands its result to
        // closure.
        new id2017611188(10000, elementName,
            id1088717679().id762949364() ? id896187477.YES : id896187477.NO,
            id1434253325_2, columns, query).id1986286646(closure);
    }


    @Override
    protected final String id1434253325()
    {
        return "";
    }


    @Override
    protected final String id406866189()
    {
        // Passes 10000 into the text. This matches the limit used by the loader, so changing one
        // without the other makes the description wrong.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.fdd_directory.description", 10000);
    }


    @Override
    protected final String id247932021()
    {
        // Produces a script call with the DIRECTORY constant's string form inside single quotes,
        // for example chart.visDataType('...');.
        return "chart.visDataType('" + id695894389.DIRECTORY + "');";
    }
}
