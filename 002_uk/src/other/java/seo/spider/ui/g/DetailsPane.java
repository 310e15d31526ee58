/*
 * Wraps a StackPane that holds a single child at a time. That child is either a centred
 * placeholder text or a visualisation node that WordCloudVisualisation builds from a graph, a
 * scorer, a diff type and crawl results. Each method clears the pane before adding its node, so
 * the new content replaces the old.
 */
package seo.spider.ui.g;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.graph.NodeScorer;
import uk.co.mivotor.ui.visualisations.WordCloudVisualisation;

final class DetailsPane {
    private final StackPane pane = new StackPane();

    DetailsPane() {
        showPlaceholder();
    }

    Node getNode() {
        return pane;
    }

    void show(
            uk.co.mivotor.seospider.graph.NodeGraph item, NodeScorer crawlConfig, seo.spider.results.DiffType results, CrawlSessionResults reportCache) {
        // The node is built on the calling thread; only the swap of children is posted to the FX
        // thread. Because of this, show can be called from a background thread.
        final Node node = WordCloudVisualisation.id1986286646(
                item, crawlConfig, results, reportCache);
        Platform.runLater(() -> {
            pane.getChildren().clear();
            pane.getChildren().add(node);
        });
    }

    void showPlaceholder() {
        final String text = uk.co.mivotor.seospider.i18n.Messages.translate("details.placeholder.noneselected");
        final var node = uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(
                text, TextAlignment.CENTER, "placeholder_text");
        // Unlike show, this changes the children directly with no runLater, so callers need to be
        // on the FX thread once the pane is displayed.
        pane.getChildren().clear();
        pane.getChildren().add(node);
    }
}
