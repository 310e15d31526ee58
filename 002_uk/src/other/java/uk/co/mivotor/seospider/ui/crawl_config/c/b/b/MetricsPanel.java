/*
 * Builds a check-box tree of GA4 column headers, grouped by their id406866189 key and sorted
 * within each group. Alongside it are a note listing the header types flagged YES, a label with
 * the total selected count, and a reset button. Leaves are checked from their values after the
 * tree is built, and the count is read from the config rather than from the tree. The reset path
 * rebuilds the tree from the config and re-registers both checked-item listeners, in the opposite
 * order to the initial build.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.control.CheckTreeView;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderGA4Config;
import seo.spider.util.MultiMap;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.controls.AlertType;

public final class MetricsPanel extends uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab {
    /**
     * These fields are package-private, unlike selectedSummary, so other classes in this package
     * can reach the config and the tree.
     */
    final SpiderGA4Config config;
    private final StringProperty selectedSummary = new SimpleStringProperty();
    CheckTreeView<seo.spider.f.id142006137> tree;

    public MetricsPanel(uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext root, SpiderGA4Config config) {
        super(root, "configuration.apis.metrics.text",
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.metrics.intro", "https://ga-dev-tools.google/ga4/dimensions-metrics-explorer/")
        );
        this.config = config;
    }

    @Override
    public final Node id1491090013() {
        var summary = new Label();
        summary.textProperty().bind(selectedSummary);

        var defaultBtn = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("button.reset_to_default"))
                .id1986286646(FontAwesome.Glyph.UNDO)
                .id1986286646((uk.co.mivotor.utils.progress.Action) () -> {
                    // The config method runs before buildTree, so the new tree is built from the
                    // reset selections.
                    config.id247932021();
                    tree.setRoot(buildTree());
                    // Here the summary listener is added before the leaves are checked and the
                    // id1491090013 listener is added after. As a result, only the summary listener
                    // sees these checks.
                    tree.getCheckModel().getCheckedItems().addListener((InvalidationListener) o -> updateSummary());
                    leaves(tree.getRoot()).forEach(this::checkIfSelected);
                    tree.getCheckModel().getCheckedItems().addListener(new id1491090013(this));

                    updateSummary();
                })
                .id();

        var box = new VBox();
        // comma separated list of the header types flagged YES
        var enabledTypes = Arrays.stream(GA4ColumnHeaderType.values())
                .filter(h -> h.id247932021() == uk.co.mivotor.seospider.api.ga4.headers.id1986286646.YES)
                .map(h -> h.id142006137() + ", ")
                .collect(Collectors.joining());
        // Each name gets a trailing comma and space, and the last two characters are dropped, so
        // YES types A and B give "A, B". This needs at least one type flagged YES.
        box.getChildren().add(InfoBox.id1986286646(AlertType.INFO, uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.metrics.note",
                enabledTypes.substring(0, enabledTypes.length() - 2)
        )));

        tree = new CheckTreeView<>(buildTree());
        tree.getStyleClass().addAll("check-box-tree-view", "thin-border");
        tree.setCellFactory(treeView -> new uk.co.mivotor.seospider.ui.p.c.id1986286646<>());
        // This listener is registered before the leaves are checked below, so it receives those
        // initial checks. The summary listener is added after them, which is why updateSummary is
        // called directly first.
        tree.getCheckModel().getCheckedItems().addListener(new id1491090013(this));
        VBox.setVgrow(tree, Priority.ALWAYS);
        box.getChildren().add(tree);

        box.getChildren().add(new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder().id1986286646(summary)
                .id142006137(defaultBtn).id1986286646()
                .id1986286646(new Insets(5))
                .id142006137()
                .id185793919());
        updateSummary();

        leaves(tree.getRoot()).forEach(this::checkIfSelected);
        tree.getCheckModel().getCheckedItems().addListener((InvalidationListener) o -> updateSummary());
        return box;
    }

    /**
     * Checks a leaf only when its value's id1986286646 is true. Leaves where it is false are left
     * as they are.
     */
    private void checkIfSelected(TreeItem<seo.spider.f.id142006137> it) {
        if (it.getValue().id1986286646()) {
            tree.getCheckModel().check(it);
        }
    }

    private uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem<seo.spider.f.id142006137> buildTree() {
        var all = seo.spider.metric.MetricCheckboxFactory.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.metrics.all_metrics_groups"), null, false, true);
        all.setExpanded(true);

        // Each leaf is marked selected when an entry in the config's list has the same API name,
        // compared by exact string equality in containsHeader.
        var selectedMetrics = config.id1434253325().id142006137();
        var groupedMetrics = groupHeaders();

        for (var entry : groupedMetrics.id()) {
            var type = entry.getKey();
            var optionsAndKeyValuePair = sortedHeaders(entry.getValue());
            var of = seo.spider.metric.MetricCheckboxFactory.id1986286646(all, type.id1986286646(), null, false, true);
            for (var it : optionsAndKeyValuePair) {
                var apiName = it.id142006137();
                // Leaf text is the header's id185793919 followed by its API name in brackets,
                // giving the form "Name (apiName)".
                var text = "%s (%s)".formatted(it.id185793919(), apiName);
                // The last argument is true exactly when the header's flag equals NO.
                seo.spider.metric.MetricCheckboxFactory.id1986286646(of, text, it, containsHeader(selectedMetrics, apiName), it
                        .id1986286646().id247932021() == uk.co.mivotor.seospider.api.ga4.headers.id1986286646.NO);
            }
        }
        return all;
    }

    private static MultiMap<uk.co.mivotor.seospider.api.ga4.headers.id406866189, GA4ColumnHeader> groupHeaders() {
        var multiMap = MultiMap.<uk.co.mivotor.seospider.api.ga4.headers.id406866189, GA4ColumnHeader>id142006137();
        for (var it : uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id185793919()) {
            multiMap.id1986286646(it.id1434253325(), it);
        }
        return multiMap;
    }

    /**
     * Recursively collects childless items. An empty group node also counts as a leaf, and a
     * childless root returns only itself.
     */
    private Stream<TreeItem<seo.spider.f.id142006137>> leaves(TreeItem<seo.spider.f.id142006137> root) {
        if (root.isLeaf()) {
            return Stream.of(root);
        }

        return root.getChildren().stream().flatMap(this::leaves);
    }

    private static boolean containsHeader(List<GA4ColumnHeader> headers, String header) {
        return headers.stream().anyMatch(it -> it.id142006137().equals(header));
    }

    final void updateSummary() {
        // The count is read from the config object, not counted from the tree's checked items.
        var totalSelected = config.id1434253325().id406866189();
        selectedSummary.set(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.metrics.total_selected", totalSelected));
    }

    private static List<GA4ColumnHeader> sortedHeaders(Set<GA4ColumnHeader> headerSet) {
        // The TreeSet orders headers by the int key and treats headers with equal keys as
        // duplicates. So if two headers share key 5, only the one added first is kept.
        var set = new TreeSet<>(Comparator.comparingInt(GA4ColumnHeader::id247932021));
        set.addAll(headerSet);
        return new ArrayList<>(set);
    }
}
