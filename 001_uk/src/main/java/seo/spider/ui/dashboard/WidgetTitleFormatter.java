/*
 * Builds widget pane headings as static helpers. formatTitle returns an explicit title override
 * when one is set; otherwise configTitle picks a label by the concrete config type, and a widget
 * with its own segment gets that segment's name as a prefix. The controller also calls
 * segmentTitle directly, treating an empty result as a segment index that no longer resolves to a
 * name.
 */
package seo.spider.ui.dashboard;

import java.util.List;
import java.util.Optional;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.ui.ResponseCodeUrlDirection;
import seo.spider.ui.dashboard.model.AuditWidgetConfig;
import seo.spider.ui.dashboard.model.ChartConfig;
import seo.spider.ui.dashboard.model.IssueCountConfig;
import seo.spider.ui.dashboard.model.IssueTableConfig;
import seo.spider.ui.dashboard.model.ProgressConfig;
import seo.spider.ui.dashboard.model.RatioConfig;
import seo.spider.ui.dashboard.model.ReasonChartConfig;
import seo.spider.ui.dashboard.model.SeoElementChartConfig;
import seo.spider.ui.dashboard.model.SeoElementCountConfig;
import seo.spider.ui.dashboard.model.StatsChartConfig;
import seo.spider.ui.dashboard.model.SummaryConfig;
import seo.spider.ui.dashboard.model.WidgetConfig;
import seo.spider.ui.dashboard.model.WidgetInstance;

import uk.co.mivotor.seospider.i18n.Messages;

/// Produces pane headings from widget configuration and per-widget segment overrides.
public final class WidgetTitleFormatter {

   /// Returns the explicit override, or generated type title prefixed for segment-specific widgets.
   public static String formatTitle(WidgetInstance definition, SpiderConfigPersistableState config) {
      // An override is returned verbatim, without any segment prefix.
      if (definition.hasTitleOverride()) {
         return definition.titleOverride();
      }
      String title = configTitle(definition.config(), config);
      if (!definition.hasOwnSegment()) {
         return title;
      }
      // For example, segment 1 with a generated title T gives the all-segment name, a colon and T;
      // an index that matches no segment leaves the title unprefixed.
      return segmentTitle(definition.segment(), config)
            .map(segment -> segment + ": " + title)
            .orElse(title);
   }

   /// Resolves the built-in segments 1 and 2, or a user segment by index.
   static Optional<String> segmentTitle(
         int segmentIdx, SpiderConfigPersistableState config) {
      // Indices 1 and 2 are fixed built-in segments; any other index, including 0, is matched by
      // getIdx against the configured segments, the first match wins, and an empty result means no
      // segment has that index.
      return switch (segmentIdx) {
         case 1 -> Optional.of(SegmentInfo.ALL_SEGMENT.getName());
         case 2 -> Optional.of(SegmentInfo.NONE_SEGMENT.getName());
         default -> config.getSegmentsConfig().getSegments().stream()
               .filter(segment -> segment.getIdx() == segmentIdx)
               .findFirst()
               .map(SegmentInfo::getName);
      };
   }

   /// Selects the localized label for the widget's config record/enum variant.
   private static String configTitle(
         WidgetConfig config, SpiderConfigPersistableState state) {
      // With no default branch, the switch must cover every WidgetConfig type, so a new config
      // type needs its own case here.
      return switch (config) {
         case SeoElementChartConfig chart -> filterKeyTitle(chart.filterKey());
         case SeoElementCountConfig seoCount -> filterKeysTitle(seoCount.filterKeys(), state);
         // The numerators go through filterKeysTitle, while the single denominator is appended
         // after a slash as its bare filter description.
         case RatioConfig ratio -> filterKeysTitle(ratio.numeratorKeys(), state) + " / "
               + SeoElementFilters.describeFilter(ratio.denominatorKey(), state);
         case SummaryConfig summary -> summary.dataPoint().getLocalizedName();
         case ProgressConfig progress -> progress.point().getLocalizedName();
         case IssueCountConfig issue -> issue.countType().getLocalizedName();
         case IssueTableConfig _ -> Messages.translate("overviewpanel.issues.title");
         case AuditWidgetConfig _ -> Messages.translate("dashboard.widget.type.audit");
         case ReasonChartConfig _ -> Messages.translate("dashboard.widget.type.non_indexable");
         // A stats chart without a scope shows its stored title; with a scope, it is named by the
         // scope's all key.
         case StatsChartConfig stats -> stats.scope() == null
               ? stats.title()
               : filterKeyTitle(stats.scope().getAllKey());
         case ChartConfig chart -> chart.chart().getLocalizedName();
      };
   }

   /// Formats a key as "element", or as "element - direction" when it has a direction other
   /// than internal and external.
   private static String filterKeyTitle(SeoElementFilterKey key) {
      String element = key.getTab().getLocalizedName();
      // An absent direction, or internal and external, yields just the element name.
      return ResponseCodeUrlDirection.of(key)
            .filter(dir -> dir != ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL)
            .map(dir -> element + " - " + dir.getLocalizedName())
            .orElse(element);
   }

   /// Formats filters as an element followed by every filter description, or just the
   /// element when there are more than three filters.
   private static String filterKeysTitle(
         List<SeoElementFilterKey> keys, SpiderConfigPersistableState state) {
      // Only the first key names the element, and keys must not be empty because getFirst throws
      // on an empty list.
      String element = keys.getFirst().getTab().getLocalizedName();
      // For example, four keys give only the element, while two give the element, a dash and both
      // descriptions joined by a plus sign.
      if (keys.size() > 3) {
         return element;
      }
      String descriptions = keys.stream()
            .map(key -> SeoElementFilters.describeFilter(key, state))
            .collect(java.util.stream.Collectors.joining(" + "));
      return element + " - " + descriptions;
   }
}
