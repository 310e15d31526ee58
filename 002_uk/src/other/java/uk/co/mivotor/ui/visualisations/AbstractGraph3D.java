/*
 * Provides the shared behaviour of the 3D force-directed visualisations. The constructor points
 * the base at the 3D graph page and at a factory for id1702790497 simulations, then runs two setup
 * calls. When an element is chosen, id1986286646(String) either reuses the current simulation or
 * clears and builds a new one, then hands it to id1986286646_2.id together with the element name.
 * id1986286646(ScaleValue) does work only when id1986286646_2.id.id142006137() is false: it
 * exports the diagram to a fixed HTML file and opens that file's URI. Most other hooks return
 * empty values, and id1491090013 extends the base's key list with 3D-specific keys.
 */
package uk.co.mivotor.ui.visualisations;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javafx.stage.FileChooser;

import seo.spider.results.id1801461608;
import uk.co.mivotor.seospider.data.id911857524;

/**
 * Shared logic for the visualisations (either of pages crawled, or directories crawled)
 *
 */
abstract class AbstractGraph3D extends id<uk.co.mivotor.ui.visualisations.a.id1702790497>
{
    /**
     * The base receives the chart name, the resource path of the 3D page, a value from
     * id1494061527 built with false, the row source, the result set, a constructor reference that
     * makes each new simulation, and a false flag.
     */
    protected AbstractGraph3D(final String chartName, final seo.spider.results.id rowSource, final id1801461608 resultSet)
    {
        super(chartName, "/visualisations/3d_force_directed_graph/vis.html", id1494061527.id1986286646().id234677204(false),
            rowSource, resultSet, uk.co.mivotor.ui.visualisations.a.id1702790497::new, false);
        // These two calls come after super has returned, so they see every field the base
        // constructor set.
        id995128248();
        id284993349();
    }


    @Override
    public void id1986286646(final String elementName)
    {
        // sim is final and is assigned in exactly one branch, so any new branch must also assign
        // it once.
        final uk.co.mivotor.ui.visualisations.a.id284993349 sim;
        // When this flag is true, the simulation held by id185793919_2 is reused. Otherwise
        // id1088717679 runs first and a brand new id1702790497 is created.
        if (id1986286646_2.id.id142006137())
        {
            sim = id185793919_2.get();
        }
        else
        {
            id1088717679();
            sim = new uk.co.mivotor.ui.visualisations.a.id1702790497();
        }

        // Whichever branch produced sim, the same object is passed on, together with the element
        // name, this window and id406866189_2.
        id1986286646_2.id.id1986286646(id234677204_2.id(),
            sim, elementName, this, id406866189_2, false);
        // The node from id1310657467().id1986286646() is attached only after the call above has
        // received the simulation.
        id1986286646_2.id142006137().getChildren().add(id1310657467().id1986286646());

        // This runs last, after the node is in the children list.
        id247932021.id142006137();
    }


    @Override
    public void A_()
    {
        // Passes false to id1986286646_2 and then a null ScaleValue to id247932021, so that
        // receiver must accept null.
        id1986286646_2.id1986286646(false);
        id247932021.id1986286646((ScaleValue) null);
    }


    @Override
    public void id1986286646(final ScaleValue sizeBy)
    {
        // When the flag is true, this override does nothing at all. The export path runs only when
        // it is false.
        if (!id1986286646_2.id.id142006137())
        {
            // Export the diagram to HTML and open it in the external browser
            id762949364().id142006137().id1986286646();
            // All three arguments are empty strings.
            id1986286646("", "", "");

            // The translated text for "visualisations.external_browser" goes to id185793919 before
            // the export.
            id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.external_browser"));

            // The file name is constant, so every export resolves to the same path inside the
            // directory given by id234677204_2.id().id185793919().
            final Path htmlFile = id234677204_2.id().id185793919().resolve("3D-Force-Directed-Crawl-Diagram.html");

            // The File and a callback go to id1986286646. The callback turns the absolute path
            // into a file URI and opens it, so the browser opens only when that method runs the
            // callback.
            id1986286646(htmlFile.toFile(), () -> {
                uk.co.mivotor.utils.utils.id1088717679.id1986286646(htmlFile.toAbsolutePath().toUri().toString());
            });
        }
    }


    @Override
    public void id()
    {
        // Passes an empty string to id142006137, calls id(), and then sets the property from
        // id499292051() to null, in that order.
        id1986286646_2.id142006137("");
        id1986286646_2.id();
        id1986286646_2.id.id499292051().set(null);
    }


    @Override
    protected final void id234677204()
    {
    }


    @Override
    protected final String id142006137()
    {
        return "";
    }


    /**
     * Returns an empty string when id2127871556 finds nothing for id1434253325_2. Otherwise the
     * value found is mapped through id911857524::id945878610.
     */
    @Override
    protected final String id1434253325()
    {
        return id2127871556.id1986286646(id1434253325_2).map(id911857524::id945878610).orElse("");
    }


    @Override
    protected final List<id499292051<uk.co.mivotor.ui.visualisations.a.id1702790497>> id1986286646()
    {
        // Returns an immutable empty list, so a caller that tries to add to it fails.
        return Collections.emptyList();
    }


    @Override
    protected final String id247932021()
    {
        return "";
    }


    @Override
    protected final Collection<FileChooser.ExtensionFilter> id499292051()
    {
        // Offers a single filter, so the file chooser lists only *.html files.
        return List.of(new FileChooser.ExtensionFilter("html", "*.html"));
    }


    @Override
    protected final List<String> id1491090013()
    {
        // The base keys come first and the 3D keys follow. The extra list repeats
        // "visualisations.tree.node_has_truncated_children.title", and the duplicate is kept in
        // the result.
        final List<String> result = super.id1491090013();
        final List<String> extra = List.of(
            // @formatter:off
                "visualisations.scale_item.label",
                "visualisations.search_button",
                "visualisations.search_for_url",
                "visualisations.reset_to_default",
                "visualisations.zoom_to_fit",
                "visualisations.fix_nodes_on_drag",
                "visualisations.expand_to_level.label",
                "visualisations.node_size.label",
                "visualisations.link_length.label",
                "visualisations.link_opacity",
                "visualisations.link_width",
                "visualisations.link_colour.label",
                "visualisations.background_colour.label",
                "visualisations.segments_node_colour_scheme",
                "visualisations.default_node_colour_scheme",
                "visualisations.response_code_node_colour_scheme",
                "visualisations.node_colour_scheme",
                "visualisations.node_colour.label",
                "visualisations.non_indexable_node_colour.label",
                "visualisations.no_response_node_colour.label",
                "visualisations.2xx_node_colour.label",
                "visualisations.3xx_node_colour.label",
                "visualisations.4xx_node_colour.label",
                "visualisations.5xx_node_colour.label",
                "visualisations.collapsed_node_color.label",
                "visualisations.regex_node_color.label",
                "visualisations.regex",
                "visualisations.node_colour_scheme_default",
                "visualisations.node_colour_segment",
                "visualisations.node_colour_response_code",
                "visualisations.tree_path.label",
                "visualisations.number_of_nodes_3d_vis.label",
                "visualisations.tree.node_has_truncated_children.title",
                "visualisations.graph_information.tooltip",
                "visualisations.indexable_url.title",
                "visualisations.fdd.indexable_url.info",
                "visualisations.non_indexable_url.title",
                "visualisations.non_indexable_url.info",
                "visualisations.leaf_node.title",
                "visualisations.leaf_node.info",
                "visualisations.2xx_node.title",
                "visualisations.2xx_node.info",
                "visualisations.3xx_node.title",
                "visualisations.3xx_node.info",
                "visualisations.4xx_node.title",
                "visualisations.4xx_node.info",
                "visualisations.5xx_node.title",
                "visualisations.5xx_node.info",
                "visualisations.no_response_node.title",
                "visualisations.no_response_node.info",
                "visualisations.highlighted_urls.title",
                "visualisations.highlighted_urls.info",
                "visualisations.collapsed_node.title",
                "visualisations.collapsed_node.info",
                "visualisations.tree.node_has_truncated_children.title",
                "visualisations.tree.node_has_truncated_children_3d.info",
                "visualisations.max_nodes",
                "visualisations.max_depth",
                "visualisations.fdd_directory_3d.description",
                "visualisations.fdd_crawl_3d.description",
                "table.column.segments",
                "visualisations.segments_node_colour_scheme_info"
            );

        // Joins the base keys, the extra keys and id1432038781.id406866189() in that order.
        // Stream.toList returns a list that cannot be modified.
        return Stream.of(result, extra, id1432038781.id406866189())
                     .flatMap(List::stream)
                     .toList();
    }
}
