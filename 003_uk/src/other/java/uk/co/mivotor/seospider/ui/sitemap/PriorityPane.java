/*
 * Builds the priority section of the sitemap export dialog: an include checkbox and a grid of six
 * spinners, one per crawl depth from 0 to 5. Each spinner has its own CrawlDepthPriorityListener
 * that writes values into the config's depth priority map. updateDisabled enables every spinner
 * and label only while priority is included, and build calls it once the grid exists.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.LinkedList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;

class PriorityPane {
    private static final Logger logger = LogManager.getLogger(PriorityPane.class);

    private final SiteMapConfig config;

    /**
     * Holds both the spinners and their depth labels, so a single pass over it disables a whole
     * row.
     */
    private final List<Node> spinnerNodes;

    private PriorityPane(SiteMapConfig config) {
        this.config = config;

        spinnerNodes = new LinkedList<>();
    }

    public static Pane build(SiteMapConfig config) {
        var panel = new PriorityPane(config);
        var pane = new VBox(10.0);
        pane.setPadding(new Insets(10.0, 0, 0, 0));

        // The callback ignores the checkbox value and flips the stored flag instead. The config
        // therefore stays in step only if the callback fires exactly once per checkbox change.
        SitemapConfigDialog.addCheckBox(Messages.translate("sitemaps.export.priority.include.label"), panel.config.isPriorityIncluded(),
                Messages.translate("sitemaps.export.priority.include.tooltip"), pane, unused -> {
                    logger.debug("Include priority checkbox fired");
                    panel.config.setPriorityIncluded(!panel.config.isPriorityIncluded());
                    panel.updateDisabled();
                });

        var grid = new GridPane();
        grid.setAlignment(Pos.CENTER_LEFT);
        grid.setHgap(10.0);
        grid.setVgap(10.0);

        // The loop runs for depths 0 through 5, six rows in all. The label for depth 5 gets a "+"
        // appended.
        for (int i = 0; i <= 5; i++) {
            Label depthLabel = new Label(Messages.translate("sitemaps.export.crawl_depth.label", i));
            if (i == 5)
                depthLabel.setText(depthLabel.getText() + "+");
            // The spinner ranges from 0.1 to 1.0 in steps of 0.1 and starts at the priority stored
            // for depth i. From a stored 0.5, for example, one step up gives 0.6.
            Spinner<Double> numberSpinner = new Spinner<>(0.1, 1.0, panel.config.getDepthPriorities().get(i), 0.1);
            numberSpinner.valueProperty().addListener(new CrawlDepthPriorityListener(panel.config, i));
            panel.spinnerNodes.add(numberSpinner);
            panel.spinnerNodes.add(depthLabel);
            // GridPane.add takes the column and then the row, which puts the label in column 0 and
            // the spinner in column 1 of row i.
            grid.add(depthLabel, 0, i);
            grid.add(numberSpinner, 1, i);
        }

        SitemapConfigDialog.addNode(pane, grid);

        panel.updateDisabled();

        return pane;
    }

    private void updateDisabled() {
        spinnerNodes.forEach(node -> node.setDisable(!config.isPriorityIncluded()));
    }

}
