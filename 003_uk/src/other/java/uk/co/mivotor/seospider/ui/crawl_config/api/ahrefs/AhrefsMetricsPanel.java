/*
 * Configuration tab where the user picks Ahrefs metrics in a checkbox tree grouped by URL scope,
 * with a footer that summarises how many are picked and what they cost in rows. buildTree
 * pre-checks leaves from the persisted selection in the shared crawl config, and the listener from
 * createSelectionListener handles later changes. The footer text is rebuilt from the config's
 * selected metric names whenever the externally supplied volume property changes. Volume starts at
 * zero, so both footer ratios read zero until that property first changes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api.ahrefs;

import java.util.Set;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;

import seo.spider.e.CheckBoxOption;
import seo.spider.e.CheckBoxTreeFactory;
import seo.spider.columndata.AhrefsMetrics;
import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.config.SpiderAhrefsConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ahrefs.MetricCostTable;
import uk.co.mivotor.seospider.api.ahrefs.UrlScope;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsMode;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.ApiConfigTab;
import uk.co.mivotor.seospider.ui.tree.CheckableTreeItem;
import uk.co.mivotor.utils.fx.text.flow.TextFlowFactory;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class AhrefsMetricsPanel extends ApiConfigTab {
   private static final String INTRO_TEXT = Messages.format("configuration.ahrefs.metrics.intro", "https://docs.ahrefs.com/docs/api/batch-analysis/operations/create-a-batch-analysis");
   private static final String GROUPS_TITLE = Messages.get("configuration.ahrefs.metrics.all_metric_groups");
   /**
    * Persistable Ahrefs settings taken from the context; the tree seeds its checks from them and
    * the footer reads the selected names from them.
    */
   final SpiderAhrefsConfig ahrefsConfig;
   private final SimpleIntegerProperty volumeProperty;
   /**
    * Last value seen from volumeProperty; it stays zero until the listener first fires.
    */
   private int volume;

   public AhrefsMetricsPanel(ConfigContext configContext, SimpleIntegerProperty volumeProperty) {
      super(configContext, "configuration.ahrefs.metrics.title", TextFlowFactory.create(INTRO_TEXT), API.API_AHREFS.getKey());
      this.ahrefsConfig = configContext.getPersistableState().getAhrefsConfig();
      this.volumeProperty = volumeProperty;
   }

   @Override
   protected final void addListeners() {
      // Each change stores the new volume and rebuilds the footer so the ratios track it.
      this.volumeProperty.addListener((observable, oldValue, newValue) -> {
         int v = newValue.intValue();
         this.volume = v;
         this.refreshFooter();
      });
   }

   @Override
   protected final Node createTopNode() {
      return null;
   }

   @Override
   protected final String getFooterText() {
      // Selected names are resolved to metric items; an empty selection hides the footer, but the
      // text is still built and returned.
      Set<AhrefsMetricsItem> allMetrics = AhrefsMetrics.resolve(ahrefsConfig.getSelectedMetricNames());
      this.footerNode.setVisible(!allMetrics.isEmpty());
      // Counts metrics by the mode of their API name, whereas exactRows below selects metrics by
      // comparing the API name value with the exact URL scope value.
      long exactMetrics = allMetrics.stream().filter(metric -> metric.getApiName().getMode() == AhrefsMode.EXACT).count();
      long totalMetrics = allMetrics.size();
      // Costs come from MetricCostTable for each metric and are summed as int by mapToInt before
      // being widened to long.
      long totalRows = allMetrics.stream().mapToInt(MetricCostTable::totalCost).sum();
      long exactRows = allMetrics.stream().filter(metric -> metric.getApiName().getValue().equals(UrlScope.EXACT.getValue())).mapToInt(MetricCostTable::totalCost).sum();
      long exactRatio = 0L;
      // Integer division behind zero guards: volume 1000 with exactRows 3 gives 333; zero rows or
      // zero volume leaves the ratio at 0 instead of dividing.
      if (exactRows != 0L && this.volume != 0) {
         exactRatio = (long)(this.volume / exactRows);
      }

      long totalRatio = 0L;
      if (totalRows != 0L && this.volume != 0) {
         totalRatio = (long)(this.volume / totalRows);
      }

      // The message template expects this order: exact count, total count, exact rows, total rows,
      // then the two formatted ratios.
      return Messages.format("configuration.ahrefs.metrics.footer", exactMetrics, totalMetrics, exactRows, totalRows, NumberFormats.RATIO.format(exactRatio), NumberFormats.RATIO.format(totalRatio));
   }

   @Override
   protected final CheckableTreeItem<CheckBoxOption> buildTree() {
      CheckableTreeItem<CheckBoxOption> rootItem = CheckBoxTreeFactory.createCheckBox(GROUPS_TITLE, (CheckBoxOption)null, false, true);
      rootItem.setExpanded(true);

      // One branch per UrlScope value in enum order; a scope with no metrics still gets an empty
      // branch.
      for(UrlScope requestLevel : UrlScope.values()) {
         CheckableTreeItem<CheckBoxOption> requestItem = CheckBoxTreeFactory.addCheckBox(rootItem, requestLevel.getLabel(), (CheckBoxOption)null, false, true);

         for(AhrefsMetricsItem metric : AhrefsMetrics.all().stream().filter(m -> m.getRequestLevel() == requestLevel).toList()) {
            // A leaf starts checked only when a saved metric matches both its API name and its
            // request level, so the same API name under two scopes is tracked separately.
            CheckBoxTreeFactory.addCheckBox(requestItem, metric.getUserFacingName(), metric, this.ahrefsConfig.getSelectedMetrics().stream().anyMatch(selected -> selected.getApiName().equals(metric.getApiName()) && selected.getRequestLevel() == metric.getRequestLevel()), true);
         }
      }

      return rootItem;
   }

   @Override
   protected final ListChangeListener<TreeItem<CheckBoxOption>> createSelectionListener() {
      return new MetricsSelectionListener(this);
   }
}
