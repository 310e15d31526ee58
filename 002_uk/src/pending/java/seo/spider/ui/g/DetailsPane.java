package seo.spider.ui.g;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.B.id1434253325;
import uk.co.mivotor.ui.visualisations.id1922569416;

/**
 * Pane that shows either a placeholder or the details for one selected item, replacing whatever
 * was shown before.
 */
final class DetailsPane {
    private final StackPane pane = new StackPane();

    DetailsPane() {
        showPlaceholder();
    }

    Node getNode() {
        return pane;
    }

    void show(
            uk.co.mivotor.seospider.B.id item, id1434253325 crawlConfig, seo.spider.results.id results, id1801461608 reportCache) {
        // The node is built on the calling thread; only the swap of children is posted to the
        // JavaFX thread.
        final Node node = id1922569416.id1986286646(
                item, crawlConfig, results, reportCache);
        Platform.runLater(() -> {
            pane.getChildren().clear();
            pane.getChildren().add(node);
        });
    }

    void showPlaceholder() {
        final String text = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected");
        final var node = uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
                text, TextAlignment.CENTER, "placeholder_text");
        // Unlike show, this changes children directly, so it must be called on the JavaFX thread.
        pane.getChildren().clear();
        pane.getChildren().add(node);
    }
}
