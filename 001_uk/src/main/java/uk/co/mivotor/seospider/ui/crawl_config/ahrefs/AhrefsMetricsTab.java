/*
 * Shows every non-deprecated Ahrefs metric as a checkbox tree and reports the expected API cost in
 * a footer. The constructor takes the persisted Ahrefs config. createTreeModel groups metrics
 * under one node per AhrefsUrlMode and checks those already saved in the config. Check changes go
 * to a CheckedMetricsListener that is handed this tab. getApiUsageKey works out the footer from
 * the config's published metrics and the latest row limit. onBuilt keeps that limit current by
 * listening to limitProperty and calling updateApiUsage on each change.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ahrefs;

import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.metric.MetricCheckboxData;
import seo.spider.metric.MetricCheckboxFactory;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlScope;
import uk.co.mivotor.seospider.api.ahrefs.CostTable;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsMode;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.MetricsConfigTab;
import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class AhrefsMetricsTab extends MetricsConfigTab {

    private static final String METRICS_INTRO = Messages.translate("configuration.ahrefs.metrics.intro", "https://docs.ahrefs.com/api/reference/batch-analysis/post-batch-analysis");
    private static final String ALL_METRIC_GROUPS_TEXT = Messages.translate("configuration.ahrefs.metrics.all_metric_groups");

    /**
     * Persisted Ahrefs settings. The tree's initial check state and the footer figures both come
     * from it.
     */
    final SpiderAhrefsConfig config;
    private final SimpleIntegerProperty limitProperty;
    /**
     * Last value received from limitProperty. It stays 0 until the property first changes, because
     * the constructor never reads the property's current value, and while it is 0 both footer
     * estimates are 0.
     */
    private int totalCount;

    public AhrefsMetricsTab(CrawlConfigContext context,
                            SimpleIntegerProperty limitProperty) {
        super(context, "configuration.ahrefs.metrics.title", TextFlows.newTextFlow(METRICS_INTRO), API.API_AHREFS.getName());
        config = context.getPersistableState().getAhrefsConfig();
        this.limitProperty = limitProperty;
    }

    @Override
    protected void onBuilt() {
        // The listener fires only on a change, so the footer is recomputed when the limit moves.
        limitProperty.addListener((observable, oldValue, newValue) -> {
            totalCount = newValue.intValue();
            updateApiUsage();
        });
    }

    @Override
    protected Node createHeader() {
        return null;
    }

    @Override
    protected String getApiUsageKey() {
        // Each published metric is collapsed to its request scope, so the counts and costs below
        // are per scope, not per metric. The footer is hidden when no scope remains.
        final Set<AhrefsUrlScope> items = AhrefsMetricsItem.groupByRequestLevel(config.getPublishedMetrics());
        apiUsageText.setVisible(!items.isEmpty());

        // This count tests the scope's Ahrefs mode, while exactCost below tests the API name
        // against AhrefsUrlMode.EXACT.
        long exactCount = items.stream()
                               .filter(item -> item.mode().getAhrefsMode() == AhrefsMode.EXACT)
                               .count();
        long itemCount = items.size();

        long totalCost = items.stream()
                              .mapToInt(CostTable::totalCost)
                              .sum();

        long exactCost = items.stream()
                              .filter(item -> item.mode().getApiName().equals(AhrefsUrlMode.EXACT.getApiName()))
                              .mapToInt(CostTable::totalCost)
                              .sum();

        // Integer division gives whole rows affordable within the limit. For example, a limit of
        // 10000 and an exact cost of 3 give 3333. Both zero checks are needed: a zero cost would
        // throw ArithmeticException, and a zero limit would only give 0 anyway.
        long estimateExactCount = 0;
        if (exactCost != 0 && totalCount != 0) {
            estimateExactCount = totalCount / exactCost;
        }

        long estimateTotalCount = 0;
        if (totalCost != 0 && totalCount != 0) {
            estimateTotalCount = totalCount / totalCost;
        }

        // Arguments are positional for the message key: exact scope count, all scopes, exact cost,
        // total cost, then the two estimates formatted for the user.
        return Messages.translate("configuration.ahrefs.metrics.footer",
                                  exactCount, itemCount, exactCost, totalCost, NumberFormat.USER.format(estimateExactCount),
                                  NumberFormat.USER.format(estimateTotalCount));
    }

    @Override
    protected DisableableTreeItem<MetricCheckboxData> createTreeModel() {
        // Root node with no metric data, unchecked and enabled. The children's checks roll up to
        // it.
        DisableableTreeItem<MetricCheckboxData> topItem = MetricCheckboxFactory.createCheckbox(ALL_METRIC_GROUPS_TEXT, null, false, true);
        topItem.setExpanded(true);

        // One group node per AhrefsUrlMode, in enum order. A mode with no matching metrics still
        // gets an empty group.
        for (AhrefsUrlMode ahrefsUrlMode : AhrefsUrlMode.values()) {
            DisableableTreeItem<MetricCheckboxData> child = MetricCheckboxFactory.createChildCheckbox(topItem,
                                                                                                      ahrefsUrlMode.getDisplayName(),
                                                                                                      null,
                                                                                                      false,
                                                                                                      true);

            // Each non-deprecated metric is placed only under the mode equal to its request level.
            List<AhrefsMetricsItem> ahrefsMetricsItems = AhrefsMetricsItem.getNonDeprecatedItems().stream()
                                                                          .filter(item -> item.getRequestLevel() == ahrefsUrlMode)
                                                                          .toList();

            for (AhrefsMetricsItem item : ahrefsMetricsItems) {
                // A metric starts checked when the saved config holds one with the same API name
                // and the same request level. Matching on both keeps a choice made under one level
                // from checking the same API name under another.
                MetricCheckboxFactory.createChildCheckbox(child,
                                                          item.getUserFacingName(),
                                                          item,
                                                          config.getMetrics().stream()
                                                               .anyMatch(metric -> metric.getApiName().equals(item.getApiName())
                                                                   && metric.getRequestLevel() == item.getRequestLevel()),
                                                          true);
            }
        }

        return topItem;
    }

    @Override
    protected ListChangeListener<TreeItem<MetricCheckboxData>> createCheckListener() {
        // The listener gets this tab so it can reach the tab's config when checks change.
        return new CheckedMetricsListener(this);
    }

}
