/*
 * Shows, in a padded row, the selected embeddings prompt's model name, a stored-embeddings count
 * and a total-URL count. When segments are configured, it also shows a badge for the segment whose
 * id equals the results' config version. refresh sets the model label and badge, rebuilds the
 * row's children, then submits a StatusRefreshTask built with this bar to a named background
 * worker. resetCounts sets both counts back to zero.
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
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.resegment.SegmentBadges;
import uk.co.mivotor.seospider.semantic.EmbeddingSearch;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.nodes.factory.LayoutNodes;
import uk.co.mivotor.utils.utils.NamedWorker;

/**
 * Status bar showing the currently selected embeddings prompt's model name, the count of stored
 * prompt embeddings, total URL count and (when segments are configured) a segment badge.
 */
public class EmbeddingStatusBar {

    static final Logger logger = LogManager.getLogger(EmbeddingStatusBar.class);

    /**
     * A single named worker that runs the status refresh tasks submitted by refresh.
     */
    private final NamedWorker loader = new NamedWorker("EmbeddingStatusBar");

    /**
     * Package-visible, like promptSupplier, and reachable by the StatusRefreshTask that receives
     * this bar.
     */
    final ResultsManager results;

    final Supplier<EmbeddingPrompt> promptSupplier;

    private final HBox box;
    /**
     * Kept across refreshes, so a failed segment lookup leaves the previous badge in place.
     */
    private final BorderPane segmentPane = new BorderPane();
    private final Label modelNameLabel = new Label();
    private final Label embeddingsLabel = new Label();
    private final Label totalUrlsLabel = new Label();

    public EmbeddingStatusBar(ResultsManager results, Supplier<EmbeddingPrompt> promptSupplier) {
        super();
        this.results = results;
        this.promptSupplier = promptSupplier;

        box = new ButtonRowBuilder()
                .withPadding(new Insets(5))
                .withEmbedded()
                .build();
    }

    public final Node getNode() {
        return box;
    }

    /**
     * Clears and re-adds every child, so repeated calls never duplicate nodes. The leading spacer
     * pushes all labels to the right. The segment badge appears only while the crawl config has
     * segments.
     */
    final void updateLayout() {
        box.getChildren().clear();

        box.getChildren().add(LayoutNodes.spacer(Priority.ALWAYS));

        if (results.getConfig().getCrawlConfig().getSegmentsConfig().hasSegments()) {
            box.getChildren().addAll(LayoutNodes.separator(), segmentPane);
        }

        box.getChildren().addAll(LayoutNodes.separator(), modelNameLabel);
        box.getChildren().addAll(LayoutNodes.separator(), embeddingsLabel);
        box.getChildren().addAll(LayoutNodes.separator(), totalUrlsLabel);
    }

    public final void refresh() {
        EmbeddingPrompt prompt = promptSupplier.get();
        String modelName = EmbeddingSearch.getModelName(results.getConfig().getCrawlConfig(), prompt);

        modelNameLabel.setText(Messages.get("embeddings.status.model_name.label", modelName));

        SpiderSegmentsConfig segmentsConfig = results.getConfig().getCrawlConfig().getSegmentsConfig();
        // The results' config version is used as the segment id to look up.
        int segmentId = results.getConfigVersion();
        try {
            SegmentInfo segment = segmentsConfig.getSegment(segmentId);
            StackPane segmentNode = SegmentBadges.labelledSegmentBadge(segment, segment.getName());
            segmentPane.setCenter(segmentNode);
        } catch (NoSuchElementException e) {
            logger.debug("Selected segment index {} does not exist in configuration: {}",
                    segmentId, e.getMessage());
        }

        // The layout is rebuilt after the labels are set, so adding or removing segments in the
        // config shows or hides the badge.
        updateLayout();

        // Counts are loaded in the background by the submitted task rather than here.
        loader.submit(() -> new StatusRefreshTask(EmbeddingStatusBar.this));
    }

    public final void resetCounts() {
        setEmbeddingCount(0);
        setTotalUrls(0);
    }

    private void setTotalUrls(int count) {
        totalUrlsLabel.setText(Messages.get("embeddings.status.total_urls.label", count));
    }

    private void setEmbeddingCount(long count) {
        embeddingsLabel.setText(Messages.get("embeddings.status.embeddings.label", count));
    }
}
