package uk.co.mivotor.seospider.ui.crawl_config.api.moz;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.columndata.id1185958820;
import seo.spider.config.SpiderMozConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.e.id1986286646;
import uk.co.mivotor.seospider.ui.crawl_config.c.id1434253325;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Tree of Moz metrics grouped by API level; checked items are saved to the Moz crawl config, and
 * the tree is rebuilt whenever the access level changes.
 */
public final class MozAccessLevelSetting extends id1434253325 {

    private static final String INTRO = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.metrics.intro", "https://moz.com/help/links-api");

    private final SpiderMozConfig mozConfig;
    private final ObjectProperty<id1986286646> accessLevel;

    public MozAccessLevelSetting(CrawlConfigContext config, ObjectProperty<id1986286646> accessLevel) {
        super(config, "configuration.moz.metrics.title", TextFlows.id1986286646(INTRO),
                API.API_MOZSCAPE.id1986286646());
        mozConfig = config.getPersistableState().id1088717679();
        this.accessLevel = accessLevel;
    }

    @Override
    protected final Node id1500234459() {
        return null;
    }

    @Override
    protected final String id575491747() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.metrics.footer", "https://moz.com/products/mozscape/usage");
    }

    @Override
    protected final uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem<seo.spider.f.id142006137> id1432038781() {

        var allMozMetricsItem = seo.spider.metric.MetricCheckboxFactory.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.metrics.all_metric_groups"),
                null, false, true);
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
    private void populateMetrics(uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem<seo.spider.f.id142006137> allMozMetricsItem) {
        allMozMetricsItem.getChildren().clear();
        // Add metric list for all enums with selected items
        for (var MozApiLevel: uk.co.mivotor.seospider.api.request.RequestLevel.values()) {
            var metricsGroup = seo.spider.metric.MetricCheckboxFactory.id1986286646(allMozMetricsItem, MozApiLevel.id1986286646(), null, false, true);
            // Each metric goes only under the group whose level matches its own; a level with no
            // metrics still gets an empty group.
            var filteredAccessLevel = availableMetrics().stream().filter(mozItem -> {
                return MozApiLevel == mozItem.id();
            }).toList();

            for (var mozItem: filteredAccessLevel) {
                seo.spider.metric.MetricCheckboxFactory.id1986286646(metricsGroup, mozItem.id142006137(),
                        mozItem, isMetricSelected(mozItem), true);
            }
        }
    }

    @Override
    protected final ListChangeListener<TreeItem<seo.spider.f.id142006137>> id1193039905() {
        return c -> {
            // Get the current selection
            List<MozMetricsItem> selectedACS = id406866189_3.getCheckModel().getCheckedItems().stream()
                    .map(mt -> ((seo.spider.f.id142006137) mt.getValue()).id142006137()).filter(Objects::nonNull).map(v -> (MozMetricsItem)v).toList();

            UserEventLogger.logUserClick("Moz Metric Item, selected Items are " + selectedACS);
            mozConfig.id1986286646(selectedACS);

            id117210739();
            id1310657467();
        };
    }

    private boolean isMetricSelected(MozMetricsItem mozItem) {
        // A metric counts as selected only when both its key and its level match a saved entry.
        return mozConfig.id142006137().stream().anyMatch(selectedACS -> {
            return selectedACS.id1986286646().equals(mozItem.id1986286646()) && selectedACS.id() == mozItem.id();
        });
    }

    /**
     * All metric values minus the excluded set; this runs on every rebuild.
     */
    private static List<MozMetricsItem> availableMetrics() {
        return Arrays.stream(MozMetricsItem.values()).filter(all -> {
            // Skip items that are in the excluded set
            return !id1185958820.id1986286646.contains(all);
        }).toList();
    }
}
