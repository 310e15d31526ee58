/*
 * Builds the GA4 metrics tab: a checkbox tree of every default GA4 column header, grouped under
 * one branch per category, with a status label counting the selected metrics and a button that
 * resets the selection. The tree starts from the config's user-selected metrics: leaves whose
 * names are in that list are created selected, and are then checked in the tree's check model.
 * Listeners on the checked-items list carry later checks back. MetricsSelectionListener reads tree
 * and writes config through these package-visible fields. updateSelectedCount reads its number
 * from the config, so it must run after the config is updated.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.control.CheckTreeView;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.metric.MetricCheckboxData;
import seo.spider.metric.MetricCheckboxFactory;
import seo.spider.config.SpiderGA4Config;
import seo.spider.util.MultiMap;

import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.headers.Choice;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.HeaderCategory;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.BoundCheckBoxTreeCell;
import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.InfoBox;

public final class MetricsSection extends GoogleServiceTab
{
    private final StringProperty statusText;
    /**
     * Assigned in buildContent and given a new root on each reset. It is null until buildContent
     * runs, so checkIfSelected and the listeners need buildContent to have run first.
     */
    CheckTreeView<MetricCheckboxData> tree;
    final SpiderGA4Config config;

    public MetricsSection(final AccountTabContext settings, final SpiderGA4Config config)
    {
        super(settings, "configuration.apis.metrics.text",
                Messages.translate("configuration.apis.ga4.metrics.intro", "https://ga-dev-tools" +
                        ".google/ga4/dimensions-metrics-explorer/"));
        statusText = new SimpleStringProperty();
        this.config = config;

    }

    @Override
    public final Node buildContent()
    {
        // Bound to statusText, so updateSelectedCount only has to set the property.
        final Label statusLabel = new Label();
        statusLabel.textProperty().bind(statusText);

        final Button resetButton = new ButtonBuilder().text(UiStrings.translate("button.reset_to_default"))
                                                      .graphic(FontAwesome.Glyph.UNDO).eventHandler(() -> {
                    // Resets the config first so that buildTree reads the default selection, then
                    // replaces the whole root instead of unchecking items one by one.
                    config.resetUserSelectedMetrics();
                    tree.setRoot(buildTree());
                    tree.getCheckModel().getCheckedItems().addListener((InvalidationListener) observable -> reset
                            ());
                    // Checks the selected leaves before the MetricSelectionListener is added on
                    // the next line, so these checks are not passed to that listener.
                    leafItems(tree.getRoot()).forEach(this::checkIfSelected);
                    tree.getCheckModel().getCheckedItems().addListener(new MetricSelectionListener(this));
                    updateSelectedCount();
                }).build();

        // Holds, top to bottom, the info note, the tree and the button row. The note joins the GA
        // names of the types whose getAlwaysOn() is Choice.YES as "name, ". The same stream runs a
        // second time, and its length minus 2 cuts off the trailing separator. Example: "a, b, "
        // has 6 characters and is cut to 4, giving "a, b".
        final VBox content = new VBox();

        // the note lists the names of all visible header types, comma separated
        content.getChildren().add(InfoBox.infoBox(AlertType.INFO,
                Messages.translate("configuration.apis.ga4.metrics.note",
                        Arrays.stream(GA4ColumnHeaderType.values())
                              .filter(type -> type.getAlwaysOn() == Choice.YES)
                              .reduce(new StringBuilder(), (builder, type) -> builder.append(type.getGaName()).append
                                      (", "), StringBuilder::append)
                              .toString().substring(0, (int) (Arrays.stream(GA4ColumnHeaderType.values())
                                                                    .filter(type -> type.getAlwaysOn() == Choice.YES)
                                                                    .reduce(new StringBuilder(), (builder, type) -> builder.append(type.getGaName()).append(", "), StringBuilder::append).length() - 2L)))));

        final MetricsSection metrics = this;
        final DisableableTreeItem<MetricCheckboxData> root = buildTree();
        tree = new CheckTreeView<>(root);
        tree.getStyleClass().addAll("check-box-tree-view", "thin-border");
        tree.setCellFactory(view -> new BoundCheckBoxTreeCell<>());
        // This listener is attached before the stored selection is checked at the end of the
        // method, so those first checks reach it, unlike in the reset handler.
        tree.getCheckModel().getCheckedItems().addListener(new MetricSelectionListener(metrics));

        VBox.setVgrow(tree, Priority.ALWAYS);

        content.getChildren().add(tree);

        HBox buttonRow = new ButtonRowBuilder().addLeft(statusLabel)
                                               .addRight(resetButton)
                                               .setEmbedded().setPadding(new Insets(5.0))
                                               .setBordered().build();
        content.getChildren().add(buttonRow);
        // Sets the label before the view is shown. The count comes from the config, not from the
        // checks in the tree.
        updateSelectedCount();
        leafItems(tree.getRoot()).forEach(this::checkIfSelected);
        tree.getCheckModel().getCheckedItems().addListener((InvalidationListener) observable -> reset());
        return content;
    }

    /**
     * Copies the model into the view: a leaf whose MetricCheckboxData reports selected gets
     * checked. Unselected leaves are left as they are and are never unchecked here.
     */
    private void checkIfSelected(final TreeItem<MetricCheckboxData> treeItem)
    {
        if (treeItem.getValue().isSelected())
        {
            tree.getCheckModel().check(treeItem);
        }
    }

    /**
     * Root and branch items carry a null header, so only leaves map to a GA4ColumnHeader. There is
     * one branch per category key from groupHeadersByCategory, and its leaves are ordered by
     * sortedHeaders.
     */
    private DisableableTreeItem<MetricCheckboxData> buildTree()
    {
        final DisableableTreeItem<MetricCheckboxData> root = MetricCheckboxFactory.createCheckbox(
                Messages.translate("configuration.apis.metrics.all_metrics_groups"), null, false, true);
        root.setExpanded(true);
        // Read once for each build; later changes to the config do not change leaves that already
        // exist.
        final List<GA4ColumnHeader> userSelectedMetrics = this.config.getUserSelectedMetrics().getHeaders();
        final MultiMap<HeaderCategory, GA4ColumnHeader> groupedItems = groupHeadersByCategory();
        groupedItems.entries().forEach(e -> {
            final DisableableTreeItem<MetricCheckboxData> branch = MetricCheckboxFactory.createChildCheckbox(root,
                    e.getKey().getDisplayName(), null, false, true);

            sortedHeaders(e.getValue()).forEach(header -> {
                final String name = header.getGaName();
                // Leaves are labelled "label (name)". They start checked when the name is already
                // in the user selection, and the last flag is set for header types with
                // getAlwaysOn() == Choice.NO.
                MetricCheckboxFactory.createChildCheckbox(branch, "%s (%s)".formatted(header.getFriendlyName(), name), header,
                        containsHeader(userSelectedMetrics, name),
                        header.getType().getAlwaysOn() == Choice.NO);
            });
        });
        return root;
    }

    /**
     * Groups the default header set by each header's group. A category only appears as a key when
     * at least one header has it, so no branch is ever empty.
     */
    private static MultiMap<HeaderCategory, GA4ColumnHeader> groupHeadersByCategory()
    {
        final MultiMap<HeaderCategory, GA4ColumnHeader> result = MultiMap.newTreeMultiMap();

        for (GA4ColumnHeader item : DefaultColumnHeaders.buildHeaders().getHeaders())
        {
            result.put(item.getGroup(), item);
        }

        return result;
    }

    /**
     * Depth-first walk that returns leaves in tree order. Any item without children counts as a
     * leaf, so a childless root would be returned itself.
     */
    private Stream<TreeItem<MetricCheckboxData>> leafItems(TreeItem<MetricCheckboxData> item)
    {
        if (item.isLeaf())
        {
            return Stream.of(item);
        }

        return item.getChildren().stream().flatMap(this::leafItems);
    }

    /**
     * Linear match on GA name that stops at the first hit and returns false for an empty list.
     * Example: with headers named x and y, "y" is found on the second pass.
     */
    private static boolean containsHeader(final List<GA4ColumnHeader> headers, final String name)
    {
        boolean result = false;

        for (GA4ColumnHeader header : headers)
        {
            if (header.getGaName().equals(name))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    final void updateSelectedCount()
    {
        // Counts the headers in the config's selection, not the checked tree items, so root and
        // branch checks never add to it.
        final int selectedItems = this.config.getUserSelectedMetrics().getHeaderCount();
        statusText.set(Messages.translate("configuration.apis.metrics.total_selected",
                selectedItems));
    }

    /**
     * Orders one category's headers by getTableIndex. The TreeSet compares only that index, so two
     * headers with the same index count as equal and only the first one added is kept. Example:
     * indexes 7, 3, 5 come back as 3, 5, 7.
     */
    private static List<GA4ColumnHeader> sortedHeaders(final Set<GA4ColumnHeader> headers)
    {
        final Set<GA4ColumnHeader> sortedSet = new TreeSet<>(Comparator.comparingInt(GA4ColumnHeader::getTableIndex));
        sortedSet.addAll(headers);

        return new ArrayList<>(sortedSet);
    }
}
