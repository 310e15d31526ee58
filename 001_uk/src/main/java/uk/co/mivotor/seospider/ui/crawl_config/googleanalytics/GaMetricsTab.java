/*
 * Shows every GA column header as a checkbox tree, grouped by header group and ordered by table
 * index within each group. It checks the headers the user has already selected, and shows a
 * selected-count label and a reset button below the tree. All the controls are built in the
 * constructor, and buildContent returns the same pane each time. After the initial checks are
 * applied, any change to the checked items calls reset().
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.control.CheckTreeView;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.a.GAFullHeaders;
import seo.spider.metric.MetricCheckboxData;
import seo.spider.metric.MetricCheckboxFactory;
import seo.spider.util.MultiMap;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.seospider.ui.treetable.BoundCheckBoxTreeCell;
import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public final class GaMetricsTab extends GoogleServiceTab {

    private final SpiderGAConfig config;
    private final BorderPane pane;
    private final CheckTreeView<MetricCheckboxData> metricTree;
    private final Label totalLabel;

    public GaMetricsTab(AccountTabContext context, SpiderGAConfig config) {
        super(context, "configuration.apis.metrics.text", Messages.translate("configuration.apis.ua.metrics.intro", "https://ga-dev-tools.google/dimensions-metrics-explorer/"));
        this.config = config;

        totalLabel = new Label();

        final Button resetButton = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(Glyph.UNDO)
                .build();

        final DisableableTreeItem<MetricCheckboxData> topItem = MetricCheckboxFactory.createCheckbox(
                Messages.translate("configuration.apis.metrics.all_metrics_groups"), null, false, true
        );
        topItem.setExpanded(true);

        // Read once. It is used only to match on GA names when deciding each box's initial check.
        final List<GAColumnHeader> userSelectedMetrics = config.getUserSelectedMetrics().getSortedHeaders();
        // Collects the full header set by group, so each group becomes one parent node below.
        final MultiMap<GAColumnHeaderType.Group, GAColumnHeader> allMetrics = MultiMap.newTreeMultiMap();
        for (GAColumnHeader header : GAFullHeaders.create().getSortedHeaders()) {
            allMetrics.put(header.getGroup(), header);
        }

        for (Map.Entry<GAColumnHeaderType.Group, Set<GAColumnHeader>> groupAndMetrics : allMetrics.entries()) {
            DisableableTreeItem<MetricCheckboxData> parentNode = MetricCheckboxFactory.createChildCheckbox(
                    topItem, groupAndMetrics.getKey().getName(), null, false, true
            );

            final Set<GAColumnHeader> headerSet = groupAndMetrics.getValue();
            // Headers are re-sorted by table index. A TreeSet treats equal comparator results as
            // duplicates, so two headers with the same table index would collapse to one.
            final TreeSet<GAColumnHeader> headerSortSet = new TreeSet<>(Comparator.comparingInt(GAColumnHeader::getTableIndex));
            headerSortSet.addAll(headerSet);
            final List<GAColumnHeader> headerList = new ArrayList<>(headerSortSet);

            for (GAColumnHeader header : headerList) {
                // A header starts checked when any user-selected header has the same GA name.
                // Header object identity plays no part.
                boolean isChecked = false;
                final String name = header.getGaName();
                for (GAColumnHeader selectedColumnHeader : userSelectedMetrics) {
                    if (selectedColumnHeader.getGaName().equals(name)) {
                        isChecked = true;
                        break;
                    }
                }
                // The last argument enables the box only for headers whose type is
                // user-selectable. Other headers show but cannot be toggled.
                MetricCheckboxFactory.createChildCheckbox(
                        parentNode, header.getGaName(), header, isChecked, header.getType().getUserSelectable() == GAColumnHeaderType.UserSelectable.YES
                );
            }
        }

        metricTree = new CheckTreeView<>(topItem);
        metricTree.getStyleClass().addAll("check-box-tree-view", "thin-border");
        // BoundCheckBoxTreeCell renders each item's checkbox.
        metricTree.setCellFactory(treeView -> new BoundCheckBoxTreeCell<>());
        VBox.setVgrow(metricTree, Priority.ALWAYS);

        HBox buttons = new ButtonRowBuilder()
                .addLeft(totalLabel)
                .addRight(resetButton)
                .setEmbedded()
                .setPadding(new Insets(5))
                .setBordered()
                .build();

        VBox vbox = new VBox(metricTree, buttons);

        // The label text is computed here, once, from the config's selected count.
        int size = this.config.getUserSelectedMetrics().getCount();
        this.totalLabel.setText(Messages.translate("configuration.apis.metrics.total_selected", size));
        // Each leaf's initial selected flag is copied into the CheckTreeView's check model. This
        // happens before the listener below is attached, so the initial checks do not call
        // reset().
        flattenLeaves(metricTree.getRoot()).forEach(this::checkDefaultSelection);

        // The cast chooses the InvalidationListener overload. Any add or remove of checked items
        // then calls reset().
        metricTree.getCheckModel().getCheckedItems().addListener((InvalidationListener) observable -> {
            reset();
        });

        pane = new BorderPane(vbox);
    }

    @Override
    protected ReadOnlyStatus findInfoBox(CrawlConfigContext ui) {
        return new ReadOnlyStatus(Messages.translate("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
    }

    @Override
    public Node buildContent() {
        return pane;
    }

    private void checkDefaultSelection(TreeItem<MetricCheckboxData> treeItem) {
        // Leaves that start unselected are left unchecked. Nothing here unchecks an item.
        if (treeItem.getValue().isSelected()) {
            metricTree.getCheckModel().check(treeItem);
        }
    }


    /**
     * Walks the tree depth-first and returns the leaves in tree order. A group node with no
     * children is a leaf, so it is returned too.
     */
    private Stream<TreeItem<MetricCheckboxData>> flattenLeaves(final TreeItem<MetricCheckboxData> item) {
        if (item.isLeaf()) {
            return Stream.of(item);
        }

        return item.getChildren().stream().flatMap(this::flattenLeaves);
    }

}
