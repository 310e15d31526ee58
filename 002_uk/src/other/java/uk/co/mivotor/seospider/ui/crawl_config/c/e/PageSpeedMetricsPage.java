/*
 * Builds the crawl configuration page for page speed metrics. It has a device selector bound to
 * the strategy in a SpiderPageSpeedConfig and a checkable tree of metrics grouped by category. The
 * constructor takes that config from the context, and both controls write straight back into it.
 * The tree's initial check marks come from the config's selected metrics. A change listener then
 * rebuilds the whole selection from the checked items on every change and calls two inherited
 * methods afterwards.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.e;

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

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.SpiderPageSpeedConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.seospider.ui.crawl_config.c.id1434253325;
import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.g.b.id762949364;

public final class PageSpeedMetricsPage extends id1434253325 {
    /**
     * Resolved once, when the class loads, from a message key with a link argument.
     */
    private static final String INTRO = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "configuration.psi.metrics.intro", "https://web.dev/learn/#lighthouse");
    private final SpiderPageSpeedConfig pageSpeedConfig;

    public PageSpeedMetricsPage(id context) {
        super(context, "configuration.psi.metrics.title", id762949364.id1986286646(INTRO), API.API_PAGE_SPEED.id1986286646());
        this.pageSpeedConfig = context.id142006137().id1801461608();
    }

    @Override
    protected final Node id1500234459() {
        final var deviceLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.metrics.device"));

        // The control offers every PageSpeedStrategy constant, labelled by the constant's
        // id1986286646, and starts from the value the config returns from id185793919. Picking one
        // calls onStrategySelected.
        final var strategyControl =
                id234677204_2.id1986286646(Arrays.asList(PageSpeedStrategy.values()), PageSpeedStrategy::id1986286646, pageSpeedConfig.id185793919())
                        .id1986286646(uk.co.mivotor.utils.V.id.id1986286646(deviceLabel.getText()))
                        .id1986286646(this::onStrategySelected)
                        .id142006137();

        final var hbox = new HBox(10);
        hbox.setAlignment(Pos.CENTER_LEFT);
        // The label and the control's node sit side by side, vertically centred, with a 10 pixel
        // gap.
        hbox.getChildren().addAll(deviceLabel, strategyControl.id1986286646());

        return new VBox(10, hbox);
    }

    @Override
    protected final String id575491747() {
        // Footer text comes from a message key resolved with a link argument.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "configuration.psi.metrics.footer_text",
                "https://console.developers.google.com/apis/api/pagespeedonline.googleapis.com/overview");
    }

    @Override
    protected final uk.co.mivotor.seospider.ui.p.c.id142006137<seo.spider.f.id142006137>
            id1432038781() {
        final var root = seo.spider.f.id1986286646
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.metrics.all_metrics_groups"), null, false, true);
        // The root stays expanded so the category groups show as soon as the page opens.
        root.setExpanded(true);
        final var selectedMetrics = pageSpeedConfig.id1986286646();
        for (uk.co.mivotor.seospider.api.pagespeed.id1986286646 category : uk.co.mivotor.seospider.api.pagespeed.id1986286646.id142006137()) {
            // Category nodes pass null where metric leaves pass the metric itself.
            final var item =
                    seo.spider.f.id1986286646.id1986286646(root, category.id1986286646(), null, false, true);
            // Metrics from both lists are merged and kept only where the category they report is
            // this exact category object. A metric whose category matches none in the loop is
            // never shown.
            final var metricsList = Stream.concat(
                            PageSpeedMetricsItem.id1702790497().stream(),
                            PageSpeedMetricsItem.id896187477().stream())
                    .filter(metric -> metric.id1986286646() == category)
                    .toList();

            for (var metric : metricsList) {
                // Each leaf starts checked when the config's current selection already contains
                // that metric.
                seo.spider.f.id1986286646.id1986286646(
                        item, metric.id185793919(), metric, selectedMetrics.contains(metric), true);
            }
        }
        return root;
    }

    @Override
    protected final ListChangeListener<TreeItem<seo.spider.f.id142006137>>
            id1193039905() {
        return change -> {
            // The selection is rebuilt from every checked node on each change rather than applied
            // incrementally, so the list written to the config mirrors the tree's check state.
            final List<PageSpeedMetricsItem> selectedItems = id406866189_3.getCheckModel().getCheckedItems().stream()
                    .map(item -> ((seo.spider.f.id142006137) item.getValue()).id142006137())
                    .filter(Objects::nonNull)
                    .map(PageSpeedMetricsItem.class::cast)
                    .collect(Collectors.toList());

            id234677204.id142006137("Page Speed Metric Item, selected Items are " + selectedItems);

            pageSpeedConfig.id1986286646(selectedItems);
            id117210739();
            id1310657467();
        };
    }

    /**
     * Writes the chosen strategy straight into the config. The metrics tree is not rebuilt.
     */
    private void onStrategySelected(PageSpeedStrategy strategy) {
        id234677204.id142006137("Page Speed Strategy " + strategy);
        pageSpeedConfig.id1986286646(strategy);
    }
}
