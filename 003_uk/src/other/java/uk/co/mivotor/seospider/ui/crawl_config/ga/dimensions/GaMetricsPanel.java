/*
 * Tab that lists every known GA metric column in a check tree, grouped under a root by metric
 * group, with the user's saved selection pre-checked and a selected-count label beside a reset
 * button. Groups come from a tree-based multimap, so they appear in key order, and headers within
 * a group are ordered by sort order. After building the tree, the constructor walks all leaves and
 * checks the default-selected ones, and only then registers the listener that refreshes the tab,
 * so those initial checks trigger no refresh.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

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
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.e.CheckBoxOption;
import seo.spider.e.CheckBoxTreeFactory;
import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.registry.GAColumns;
import seo.spider.util.MultiMap;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.seospider.ui.tree.CheckBoxItemCell;
import uk.co.mivotor.seospider.ui.tree.CheckableTreeItem;
import uk.co.mivotor.utils.config.section.InfoHint;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiMessages;

public final class GaMetricsPanel extends GoogleBaseTab {
   private final SpiderGAConfig config;
   private final BorderPane pane;
   /**
    * Kept as a field so checkIfSelected can reach its check model.
    */
   private final CheckTreeView<CheckBoxOption> tree;
   /**
    * Its text is set once during construction from the config's selected count.
    */
   private final Label totalLabel = new Label();

   public GaMetricsPanel(CrawlConfigSettings settings, SpiderGAConfig config) {
      super(settings, "configuration.apis.metrics.text", Messages.format("configuration.apis.ua.metrics.intro", "https://ga-dev-tools.google/dimensions-metrics-explorer/"));
      this.config = config;
      String resetButtonText = UiMessages.get("button.reset_to_default");
      Button resetButton = (new ButtonBuilder()).withText(resetButtonText).withGlyph(FontAwesome.Glyph.UNDO).build();
      String allMetricGroups = Messages.get("configuration.apis.metrics.all_metrics_groups");
      CheckableTreeItem<CheckBoxOption> rootItem = CheckBoxTreeFactory.createCheckBox(allMetricGroups, (CheckBoxOption)null, false, true);
      rootItem.setExpanded(true);
      // Saved selection; it is matched to headers by name below.
      List<GAColumnHeader> selected = this.config.getUserSelectedMetrics().getSelected();
      // A tree-based map orders the groups by their key, which gives a stable group order in the
      // tree.
      MultiMap<GAColumnHeaderType.Group, GAColumnHeader> sortedMetricMap = MultiMap.treeBased();

      for(GAColumnHeader header : GAColumns.getColumns().getAll()) {
         sortedMetricMap.put(header.getGroup(), header);
      }

      for(Map.Entry<GAColumnHeaderType.Group, Set<GAColumnHeader>> entry : sortedMetricMap.getEntries()) {
         CheckableTreeItem<CheckBoxOption> metricGroup = CheckBoxTreeFactory.addCheckBox(rootItem, ((GAColumnHeaderType.Group)entry.getKey()).getName(), (CheckBoxOption)null, false, true);
         Set<GAColumnHeader> headers = (Set)entry.getValue();
         // Ordered by sort order alone: two headers with equal sort order count as duplicates in
         // this set, and only the first one added is kept.
         Set<GAColumnHeader> sortedHeaders = new TreeSet<>(Comparator.comparingInt(GAColumnHeader::getSortOrder));
         sortedHeaders.addAll(headers);

         for(GAColumnHeader gaColumnHeader : new ArrayList<>(sortedHeaders)) {
            // A header is pre-selected when any saved metric has the same name, whatever group
            // that saved metric belongs to.
            boolean isSelected = selected.stream().anyMatch((g) -> g.getName().equals(gaColumnHeader.getName()));
            // The final flag is true only for headers whose type is marked user-selectable.
            CheckBoxTreeFactory.addCheckBox(metricGroup, gaColumnHeader.getName(), gaColumnHeader, isSelected, gaColumnHeader.getType().getUserSelectable() == GAColumnHeaderType.UserSelectable.YES);
         }
      }

      this.tree = new CheckTreeView(rootItem);
      this.tree.getStyleClass().addAll(new String[]{"check-box-tree-view", "thin-border"});
      // Each item is rendered with CheckBoxItemCell instead of the view's default cell.
      this.tree.setCellFactory((t) -> new CheckBoxItemCell<>());
      VBox.setVgrow(this.tree, Priority.ALWAYS);
      HBox buttonBar = (new ButtonRowBuilder()).addLeft(this.totalLabel).addRight(resetButton).withEmbedded().withPadding(new Insets((double)5.0F)).withBorders().build();
      VBox vbox = new VBox(new Node[]{this.tree, buttonBar});
      int metricsCount = this.config.getUserSelectedMetrics().getCount();
      this.totalLabel.setText(Messages.format("configuration.apis.metrics.total_selected", metricsCount));
      this.flatten(this.tree.getRoot()).forEach(this::checkIfSelected);
      // The invalidation listener fires on each change notification from the checked-items list.
      this.tree.getCheckModel().getCheckedItems().addListener((InvalidationListener)(obs) -> this.refresh());
      this.pane = new BorderPane(vbox);
   }

   @Override
   protected final InfoHint findStatus(ConfigContext configContext) {
      return new InfoHint(Messages.format("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   public final Node createContent() {
      return this.pane;
   }

   /**
    * Expects a leaf that carries a non-null option; group items are built with a null option and
    * reach here only if they have no children.
    */
   private void checkIfSelected(TreeItem<CheckBoxOption> item) {
      CheckBoxOption value = (CheckBoxOption)item.getValue();
      if (value.isDefaultSelected()) {
         this.tree.getCheckModel().check(item);
      }
   }

   private Stream<TreeItem<CheckBoxOption>> flatten(TreeItem<CheckBoxOption> option) {
      // Recursive depth-first walk that returns only leaves, in child order; for example, root
      // with group A holding m1 and m2 yields m1 then m2.
      return option.isLeaf() ? Stream.of(option) : (Stream<TreeItem<CheckBoxOption>>)option.getChildren().stream().flatMap((i) -> this.flatten(i));
   }
}
