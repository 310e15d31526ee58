package uk.co.mivotor.seospider.ui.n;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapConfig.ChangeFrequencyMode;
import seo.spider.sitemap.SiteMapConstants.ChangeFrequency;

import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * The "Change frequency" tab of the sitemap config dialog.
 * 
 */
final class ChangeFrequencyTab {
    /** The sitemap configuration. */
    private final SiteMapConfig config;

    /** The nodes to enable / disable. */
    private final List<Node> nodes;

    /** The nodes to enable / disable if crawl depth is active. */
    private final List<Node> crawlDepthNodes;

    /** Maps the crawl depth to a combo box. */
    private final Map<Integer, id1575318163<ChangeFrequency>> frequencyBoxes;

    /** The box to select the mode. */
    private final id1575318163<ChangeFrequencyMode> modeBox;

    /** Creates the tab. */
    private ChangeFrequencyTab(SiteMapConfig config) {
        this.config = config;
        this.nodes = new LinkedList<>();
        this.crawlDepthNodes = new LinkedList<>();
        this.frequencyBoxes = new HashMap<>();
        // The box lists every ChangeFrequencyMode constant, in declaration order.
        this.modeBox = new id1575318163<>(Arrays.asList(ChangeFrequencyMode.values()), id558649308::id1986286646);
    }

    /** Creates the tab and sets up its nodes and their behavior. */
    public static Pane create(SiteMapConfig config) {
        ChangeFrequencyTab instance = new ChangeFrequencyTab(config);
        VBox pane = new VBox(10);
        pane.setPadding(new Insets(10, 0, 0, 0));

        // Include (add change frequency).
        String includeLabel = uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.change_frequency.include.label");
        String includeTooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.change_frequency.include.tooltip");
        // The include box is not added to nodes, so it always stays enabled.
        SiteMapConfigDialog.addCheckBox(includeLabel, instance.config.id(), includeTooltip, pane, isSet -> {
            instance.config.id142006137(isSet);
            instance.updateEnabled();
        });

        // Set mode.
        instance.modeBox.id1986286646(instance.config.id234677204());
        instance.modeBox
                .id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.change_frequency.mode.tooltip"));
        instance.modeBox.id1986286646(mode -> {
            // This reads the box's current value rather than the callback argument. It then
            // recomputes enabled states from that value.
            instance.config.id1986286646(instance.modeBox.id406866189());
            instance.updateEnabled();
        });
        SiteMapConfigDialog.addToPane(pane, instance.modeBox.id1986286646());
        // modeBox is the only node gated by the include flag alone.
        instance.nodes.add(instance.modeBox.id1986286646());

        // Grid for the crawl depth.
        GridPane gridPane = new GridPane();
        gridPane.setAlignment(Pos.CENTER_LEFT);
        gridPane.setHgap(10);
        gridPane.setVgap(10);

        // For each crawl depth, we have a label for the depth.
        for (int depth = 0; depth <= 5; depth++) {
            // Create and add label.
            Label label = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.crawl_depth.label", depth));
            if (depth == 5) {
                // Add plus at the end.
                label.setText(label.getText() + "+");
            }
            instance.crawlDepthNodes.add(label);

            // And corresponding combo box to select frequency.
            ChangeFrequency freq = instance.config.id1434253325().get(depth);
            id1575318163<ChangeFrequency> box = new id1575318163<>(
                    Arrays.asList(ChangeFrequency.values()), id558649308::id1986286646);
            box.id1986286646(freq);
            box.id1986286646(changeFrequency -> {
                // Any change rewrites every depth from every box, not only the changed one. The
                // map stays in sync with all the boxes.
                for (Map.Entry<Integer, id1575318163<ChangeFrequency>> e2 : instance.frequencyBoxes
                        .entrySet()) {
                    int crawlDepth = e2.getKey();
                    ChangeFrequency changeFrequency2 = e2.getValue().id406866189();
                    instance.config.id1434253325().put(crawlDepth, changeFrequency2);
                }
            });
            // The box is registered only after its listener is attached. Only boxes created so far
            // are copied until the loop ends.
            instance.frequencyBoxes.put(depth, box);

            instance.crawlDepthNodes.add(box.id1986286646());

            // Add to grid.
            gridPane.addRow(depth, label, box.id1986286646());
        }
        SiteMapConfigDialog.addToPane(pane, gridPane);
        // This runs after the loop, so the depth nodes already exist when they are disabled.
        instance.updateEnabled();

        return pane;
    }

    /** Enables or disables GUI elements. */
    private void updateEnabled() {
        for (Node node : nodes) {
            node.setDisable(!config.id());
        }

        // crawl depth?
        boolean useCrawlDepth = modeBox.id406866189() == ChangeFrequencyMode.CRAWL_DEPTH;
        // The depth rows are enabled only when change frequency is included and the mode is
        // CRAWL_DEPTH.
        useCrawlDepth = useCrawlDepth && config.id();
        for (Node node : crawlDepthNodes) {
            node.setDisable(!useCrawlDepth);
        }
    }
}
