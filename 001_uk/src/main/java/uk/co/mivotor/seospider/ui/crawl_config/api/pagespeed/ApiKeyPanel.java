package uk.co.mivotor.seospider.ui.crawl_config.api.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.metric.MetricCheckboxData;
import seo.spider.metric.MetricCheckboxFactory;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.SpiderPageSpeedConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.MetricsConfigTab;
import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * Crawl configuration tab for the PageSpeed API: chooses the device strategy and which metrics are
 * requested, writing both straight into the persistable page speed config.
 */
public final class ApiKeyPanel extends MetricsConfigTab {
    /**
     * Translated once when the class is loaded, so the intro keeps the language that was active at
     * that moment.
     */
    private static final String introText = Messages.translate("configuration.psi.metrics.intro",
                                                         "https://developer.chrome.com/docs/lighthouse/overview");
    private final SpiderPageSpeedConfig pageSpeedConfig;

    public ApiKeyPanel(CrawlConfigContext configContext) {
        // pageSpeedConfig is assigned only after super returns, so nothing the superclass
        // constructor runs may rely on it.
        super(configContext, "configuration.psi.metrics.title", TextFlows.newTextFlow(introText), API.API_PAGE_SPEED.getName());
        // The config is shared state owned by the context, so every edit in this tab changes it
        // immediately rather than on dialog confirm.
        pageSpeedConfig = configContext.getPersistableState().getPageSpeedConfig();
    }

    @Override
    protected final Node createHeader() {
        final var deviceLabel = new Label(Messages.translate("configuration.psi.metrics.device"));
        // The dropdown starts on the stored strategy and writes each new selection back to the
        // config as soon as it changes.
        final var deviceDropdown = new DropDown<>(Arrays.asList(PageSpeedStrategy.values()), PageSpeedStrategy::getLocalizedName);
        deviceDropdown.setSelectedItem(pageSpeedConfig.getStrategy());
        deviceDropdown.setId(JavaFxIds.fromUserFacingString(deviceLabel.getText()));
        deviceDropdown.setOnAction(selected -> {
            UserEventLogger.logUserAction("Page Speed Strategy " + selected);
            pageSpeedConfig.setStrategy(selected);
        });

        var box = new HBox(10.0);
        box.setAlignment(Pos.CENTER_LEFT);
        box.getChildren().addAll(deviceLabel,
                                 deviceDropdown.getNode());
        return new VBox(10.0, box);
    }

    @Override
    protected final String getApiUsageKey() {
        // Unlike introText, this text is translated again on every call.
        return Messages.translate("configuration.psi.metrics.footer_text",
                            "https://console.developers.google.com/apis/api/pagespeedonline.googleapis.com/overview");
    }

    @Override
    protected final DisableableTreeItem<MetricCheckboxData> createTreeModel() {
        // The root holds no option value (null), so the selection listener's null filter drops it
        // along with the category nodes.
        final var root = MetricCheckboxFactory.createCheckbox(Messages.translate("configuration.psi.metrics.all_metrics_groups"),
                                                            null,
                                                            false,
                                                            true);
        root.setExpanded(true);

        // Read once when the tree is built; later changes to the stored metrics do not re-check
        // boxes until the tree is rebuilt.
        final var selectedPageSpeedItems = pageSpeedConfig.getMetrics();

        // Metrics whose category is not visible get no checkbox. The listener rebuilds the list
        // from the checked boxes, so any such stored metric is dropped on the first change.
        for (final PageSpeedCategory category : PageSpeedCategory.getVisibleCategories()) {
            // Category nodes also carry a null value, so they never end up in the saved metric
            // list.
            final var categoryNode = MetricCheckboxFactory.createChildCheckbox(root,
                                                                     category.getLabel(),
                                                                     null, false, true);
            // Each metric is listed under its own category only; a metric appearing in both source
            // lists would get two checkboxes.
            final var columnData = Stream.concat(PageSpeedMetricsItem.getDesktopItems().stream(),
                                            PageSpeedMetricsItem.getMobileFriendlyItems().stream())
                    .filter(item -> item.getCategory() == category)
                    .toList();
            // Leaf values are the metric items themselves, which the check listener casts back
            // when it collects them.
            for(final PageSpeedMetricsItem item : columnData) {
                // A metric starts checked only if the stored list already contains it.
                MetricCheckboxFactory.createChildCheckbox(categoryNode, item.getTitle(), item,
                        selectedPageSpeedItems.contains(item), true);
            }
        }

        return root;
    }

    @Override
    protected final ListChangeListener<TreeItem<MetricCheckboxData>> createCheckListener() {
        // Rebuilds the whole metric list from the currently checked tree items on every change
        // instead of applying the delta.
        return change -> {
            // Only leaf items hold a metric value; the cast assumes every non-null value in this
            // tree is a metric item.
            final List<PageSpeedMetricsItem> selectedItems =
                    this.tree.getCheckModel().getCheckedItems()
                            .stream()
                            .map(p -> p.getValue().getValue())
                            .filter(Objects::nonNull)
                            .map(PageSpeedMetricsItem.class::cast)
                            .collect(Collectors.toList());
            UserEventLogger.logUserAction("Page Speed Metric Item, selected Items are " + selectedItems);
            // Saved before the summary and refresh so both see the new selection.
            pageSpeedConfig.setMetrics(selectedItems);
            // Runs once for each change event of the checked list, always after the new metrics
            // are stored.
            updateApiUsage();
            reset();
        };
    }
}
