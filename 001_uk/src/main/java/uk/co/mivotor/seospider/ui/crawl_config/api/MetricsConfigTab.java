/*
 * Builds a metrics section as a vertical box: an optional header, a CheckTreeView over a tree
 * model and a usage text line. Subclasses supply the header, tree model, check listener and usage
 * key. The tree and usage text exist only once buildContent has run, so the public tree field and
 * updateApiUsage depend on it. onBuilt is called last, as a hook.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.stream.Stream;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.controlsfx.control.CheckTreeView;

import seo.spider.metric.MetricCheckboxData;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.treetable.BoundCheckBoxTreeCell;
import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Base tab with an optional header, a checkable metrics tree and the API usage text below it
 */
public abstract class MetricsConfigTab extends ConfigSection {
    protected final AnalyticsTracker log;

    private final String baseName;
    /**
     * Assigned in buildContent and null before it.
     */
    public CheckTreeView<MetricCheckboxData> tree;
    protected TextFlow apiUsageText;
    
    protected MetricsConfigTab(CrawlConfigContext context, String resourceKey, TextFlow infoText, String baseName) {
        super(context, resourceKey, infoText);
        log = new AnalyticsTracker(baseName + " Metrics Config UI");
        this.baseName = baseName;
    }

    @Override
    protected final Node buildContent() {
        VBox box = new VBox(10);

        var header = createHeader();
        if (header != null) {
            box.getChildren().add(header);
        }

        // Metrics tree
        DisableableTreeItem<MetricCheckboxData> root1 = createTreeModel();
        tree = new CheckTreeView<>(root1);
        tree.getStyleClass().addAll("check-box-tree-view", "thin-border");
        
        // Check any that should initially be selected
        leafItems(root1).forEach(this::checkSelectedItem);

        tree.setCellFactory((tree) -> new BoundCheckBoxTreeCell<>());
        tree.getCheckModel().getCheckedItems().addListener(createCheckListener());
        
        box.getChildren().add(tree);
        VBox.setVgrow(tree, Priority.ALWAYS);

        // API usage
        apiUsageText = TextFlows.newTextFlow("");
        apiUsageText.setId("api-usage-text");
        // This must follow the creation of apiUsageText, because updateApiUsage writes into it.
        updateApiUsage();
        box.getChildren().add(apiUsageText);
        
        onBuilt();
        return box;
    }

    @Override
    public final String getDevName() {
        return JavaFxIds.fromUserFacingString(baseName + "_Metrics");
    }

    /**
     * Allows subclasses to do additional initialization once the metrics panel is ready
     */
    protected void onBuilt() {}

    protected abstract Node createHeader();
    protected abstract String getApiUsageKey();
    protected abstract DisableableTreeItem<MetricCheckboxData> createTreeModel();
    protected abstract ListChangeListener<TreeItem<MetricCheckboxData>> createCheckListener();

    /**
     * Collects leaves depth-first. A root with no children is itself returned as the only leaf, so
     * only leaves are ever checked initially.
     */
    private Stream<TreeItem<MetricCheckboxData>> leafItems(TreeItem<MetricCheckboxData> root) {
        if (root.isLeaf()) {
            return Stream.of(root);
        } else {
            return root.getChildren().stream()
                .flatMap(this::leafItems);
        }
    }

    private void checkSelectedItem(TreeItem<MetricCheckboxData> item) {
        // Only items whose data reports selected are checked; nothing is ever unchecked here.
        if (item.getValue().isSelected()) {
            tree.getCheckModel().check(item);
        }
    }

    public final void updateApiUsage() {
        // Public so that check listeners can refresh the text after the checked metrics change.
        TextFlows.setText(apiUsageText, getApiUsageKey());
    }
}
