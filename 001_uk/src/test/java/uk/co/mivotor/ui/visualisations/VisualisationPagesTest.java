package uk.co.mivotor.ui.visualisations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The visualisation windows' pages: each page that a window loads or saves is found and written
 * whole, its styles and scripts (the page's own and its drawing library) put into it, with the
 * configuration and the graph's data that a saved page starts with.
 */
class VisualisationPagesTest {

    /**
     * Each page is checked in turn, and the page name is the failure message, so a failing
     * assertion names the page that broke.
     */
    @Test
    void eachPageIsWrittenWithItsScriptsAndData() throws IOException {
        for (final String page : List.of("tree_graph", "force_directed_graph", "word_cloud", "3d_force_directed_graph")) {
            // Every page gets the same data, an empty configuration and one label key, so a page
            // that drops any of them fails its own check.
            final String html = new HtmlExporter("/visualisations/" + page + "/vis.html",
                    writer -> writer.write("{\"node_name\":\"/\"}"), "{}", "",
                    List.of("visualisations.number_of_nodes_3d_vis.label")).render();

            // a page or script that is not found fails the render; each one found is put in whole
            assertFalse(html.contains(" src=") || html.contains("stylesheet"), page);
            assertTrue(html.contains("'visualisations.number_of_nodes_3d_vis.label':'Number of nodes 3D vis'"), page);
            // Both calls must carry exactly the strings given to the exporter: the empty
            // configuration and the JSON the writer produced.
            assertTrue(html.contains("chart.configuration({});") && html.contains("chart.run({\"node_name\":\"/\"});"), page);
        }
    }
}
