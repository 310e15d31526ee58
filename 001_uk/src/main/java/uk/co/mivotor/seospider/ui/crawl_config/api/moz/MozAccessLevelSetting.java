package uk.co.mivotor.seospider.ui.crawl_config.api.moz;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.config.SpiderMozConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.moz2.MozAccountType;
import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.ui.crawl_config.api.MetricsConfigTab;
import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;
import seo.spider.metric.MetricCheckboxData;
import seo.spider.metric.MetricCheckboxFactory;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Tree of Moz metrics grouped by API level; checked items are saved to the Moz crawl config, and
 * the tree is rebuilt whenever the access level changes.
 */
public final class MozAccessLevelSetting extends MetricsConfigTab {

    private static final String INTRO = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.metrics.intro", "https://moz.com/help/links-api");

    private final SpiderMozConfig mozConfig;
    private final ObjectProperty<MozAccountType> accessLevel;

    public MozAccessLevelSetting(CrawlConfigContext config, ObjectProperty<MozAccountType> accessLevel) {
        super(config, "configuration.moz.metrics.title", TextFlows.newTextFlow(INTRO),
                API.API_MOZSCAPE.getName());
        mozConfig = config.getPersistableState().getMozConfig();
        this.accessLevel = accessLevel;
    }

    @Override
    protected final Node createHeader() {
        // This tab supplies no header node.
        return null;
    }

    @Override
    protected final String getApiUsageKey() {
        // The footer text is translated here, with the usage page link filled in.
        return uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.metrics.footer", "https://moz.com/products/mozscape/usage");
    }

    @Override
    protected final DisableableTreeItem<MetricCheckboxData> createTreeModel() {

        var allMozMetricsItem = MetricCheckboxFactory.createCheckbox(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.metrics.all_metric_groups"),
                null, false, true);
        // The root starts expanded, so the level groups show straight away.
        allMozMetricsItem.setExpanded(true);
        populateMetrics(allMozMetricsItem);

        // Update moz metric page with on access level update
        accessLevel.addListener((changed, oldVal, newVal) -> {
            populateMetrics(allMozMetricsItem);
        });

        return allMozMetricsItem;
    }

    /**
     * Clears and rebuilds every group, so calling it again never duplicates nodes. Check state
     * comes from the saved config, not from the old tree.
     */
    private void populateMetrics(DisableableTreeItem<MetricCheckboxData> allMozMetricsItem) {
        allMozMetricsItem.getChildren().clear();
        // Add metric list for all enums with selected items
        for (var MozApiLevel: RequestLevel.values()) {
            var metricsGroup = MetricCheckboxFactory.createChildCheckbox(allMozMetricsItem, MozApiLevel.getDisplayName(), null, false, true);
            // Each metric goes only under the group whose level matches its own; a level with no
            // metrics still gets an empty group.
            var filteredAccessLevel = availableMetrics().stream().filter(mozItem -> {
                return MozApiLevel == mozItem.getRequestLevel();
            }).toList();

            // Within a group, metrics keep the MozMetricsItem declaration order.
            for (var mozItem: filteredAccessLevel) {
                MetricCheckboxFactory.createChildCheckbox(metricsGroup, mozItem.getUserFacingName(),
                        mozItem, isMetricSelected(mozItem), true);
            }
        }
    }

    @Override
    protected final ListChangeListener<TreeItem<MetricCheckboxData>> createCheckListener() {
        return c -> {
            // Get the current selection
            List<MozMetricsItem> selectedACS = tree.getCheckModel().getCheckedItems().stream()
                    .map(mt -> mt.getValue().getValue()).filter(Objects::nonNull).map(v -> (MozMetricsItem)v).toList();

            UserEventLogger.logUserClick("Moz Metric Item, selected Items are " + selectedACS);
            // Any check change replaces the saved list with the whole current selection.
            mozConfig.setMetrics(selectedACS);

            updateApiUsage();
            // Usage is recalculated from the new selection before reset runs.
            reset();
        };
    }

    private boolean isMetricSelected(MozMetricsItem mozItem) {
        // A metric counts as selected only when both its key and its level match a saved entry.
        return mozConfig.getMetrics().stream().anyMatch(selectedACS -> {
            return selectedACS.getApiName().equals(mozItem.getApiName()) && selectedACS.getRequestLevel() == mozItem.getRequestLevel();
        });
    }

    /**
     * All metric values minus the excluded set; this runs on every rebuild.
     */
    private static List<MozMetricsItem> availableMetrics() {
        return Arrays.stream(MozMetricsItem.values()).filter(all -> {
            // Skip items that are in the excluded set
            return !MozMetricsItem.BASIC_PAGE_ITEMS.contains(all);
        }).toList();
    }
}
