package seo.spider.ui.panels;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.ngram.TermFrequencies;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.WordCloudVisualisation;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/**
 * Container for the details content: either the word-cloud visualisation or a placeholder.
 * It only swaps the content; building it lives next to the visualisation.
 */
final class DetailsPane {

    private final StackPane container;

    DetailsPane() {
        this.container = new StackPane();
        // Starts on the placeholder, so the container is never shown empty.
        showPlaceholder();
    }

    final Node getContainer() {
        return container;
    }

    /**
     * Shows the word-cloud visualisation for the given data.
     */
    final void showVisualisation(TermFrequencies elementSet, NgramSource viewState, DiffType diffType, CrawlSessionResults sessionResults) {
        // Built on the calling thread, swapped in on the FX thread.
        Node newContent = WordCloudVisualisation.create(elementSet, viewState, diffType, sessionResults);
        // The node is created before the hop to the FX thread; only the scene-graph change has to
        // run there.
        Platform.runLater(() -> {
            container.getChildren().clear();
            container.getChildren().add(newContent);
        });
    }

    /**
     * Shows the placeholder for when nothing is selected.
     */
    final void showPlaceholder() {
        VBox placeholder = Placeholders.createTextBox(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER,  "placeholder_text");
        container.getChildren().clear();
        container.getChildren().add(placeholder);
    }
}
