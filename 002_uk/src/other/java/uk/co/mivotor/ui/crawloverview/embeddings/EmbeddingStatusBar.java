/*
 * Builds a horizontal JavaFX status strip for embeddings, showing the model name, the embedding
 * count, the total URL count and, when segments are configured, a segment badge. refresh reads the
 * current prompt through the supplier to resolve the model name, and reads the crawler's selected
 * segment to render the badge. It then rebuilds the row and schedules a follow-up through the
 * named refresher. reset sets both counters back to zero. The labels and the segment pane are
 * created once and reused, so each rebuild only reorders the existing nodes.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.NoSuchElementException;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.results.id1801461608;

import uk.co.mivotor.utils.utils.id1042291041;

public class EmbeddingStatusBar {

    static final Logger LOG = LogManager.getLogger(EmbeddingStatusBar.class);

    /**
     * Each call to refresh schedules work through this refresher.
     */
    private final id1042291041 refresher = new id1042291041("EmbeddingStatusBar");

    final id1801461608 crawler;
    /**
     * The supplier is read at each refresh, so a change of prompt shows up the next time refresh
     * runs.
     */
    final Supplier<EmbeddingPrompt> promptSupplier;

    private final HBox container;
    private final BorderPane segmentPane = new BorderPane();
    private final Label modelNameLabel = new Label();
    private final Label embeddingsLabel = new Label();
    private final Label totalUrlsLabel = new Label();

    public EmbeddingStatusBar(final id1801461608 crawler,
                              final Supplier<EmbeddingPrompt> promptSupplier) {
        this.crawler = crawler;
        this.promptSupplier = promptSupplier;

        // The builder sets 5-pixel padding on every side before producing the HBox.
        container = new uk.co.mivotor.utils.V.a.id1702790497()
                .id1986286646(new Insets(5))
                .id1986286646()
                .id185793919();
    }

    public final Node getNode() {
        return container;
    }

    /**
     * The children are cleared first so that repeated calls do not stack duplicate nodes. The
     * first node is given Priority.ALWAYS, which pushes every following item to the right-hand
     * end.
     */
    final void updateChildren() {
        container.getChildren().clear();

        container.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));

        // The segment pane and its separator appear only when this segments-config check passes.
        // If it fails, the pane's content is kept but not shown.
        if (crawler.id406866189().id142006137().id572566409().id1986286646()) {
            container.getChildren().addAll(
                    uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), segmentPane);
        }

        // Each label is preceded by its own separator node, in a fixed order: model name, then
        // embeddings, then total URLs.
        container.getChildren().addAll(
                uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), modelNameLabel);
        container.getChildren().addAll(
                uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), embeddingsLabel);
        container.getChildren().addAll(
                uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), totalUrlsLabel);
    }

    public final void refresh() {
        final EmbeddingPrompt prompDesc = promptSupplier.get();
        final String modelName = uk.co.mivotor.seospider.r.b.id1434253325.id142006137(
            crawler.id406866189().id142006137(), prompDesc);
        modelNameLabel.setText(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "embeddings.status.model_name.label", modelName));

        final SpiderSegmentsConfig segmentsConfig = crawler.id406866189().id142006137().id572566409();
        // The segment index comes from the crawler rather than the prompt, so it can change
        // independently of the model name.
        final int segmentIdx = crawler.id1310657467();

        try {
            final SegmentInfo segmentInfo = segmentsConfig.id142006137(segmentIdx);
            final StackPane segPane = uk.co.mivotor.seospider.M.id.id142006137(segmentInfo, segmentInfo.id142006137());
            segmentPane.setCenter(segPane);
        } catch (final NoSuchElementException e) {
            LOG.debug("Selected segment index {} does not exist in configuration: {}",
                segmentIdx, e.getMessage());
        }

        updateChildren();
        refresher.id1986286646(() -> new id1702790497(this));
    }

    /**
     * Only the two counters are cleared. The model name and segment badge keep their last values
     * until refresh runs again.
     */
    public final void reset() {
        setEmbeddingCount(0);
        setTotalUrls(0);
    }

    private void setTotalUrls(final int totalUrls) {
        totalUrlsLabel.setText(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "embeddings.status.total_urls.label", totalUrls));
    }

    /**
     * The embedding count is a long, while the URL total above is an int.
     */
    private void setEmbeddingCount(final long embeddingCount) {
        embeddingsLabel.setText(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "embeddings.status.embeddings.label", embeddingCount));
    }
}
