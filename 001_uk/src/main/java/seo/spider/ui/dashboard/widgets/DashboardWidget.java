/*
 * Picks and builds the settings body for a dashboard widget from the concrete type of its stored
 * WidgetConfig. The switch matches on the config's runtime type. Most types get a generic
 * single-choice or multi-choice row. Stats charts, reason charts, issue tables and SEO element
 * configs get dedicated widgets. Every branch receives the same onChange callback, through which
 * the built body reports edited configs.
 */
package seo.spider.ui.dashboard.widgets;

import java.util.function.Consumer;

import seo.spider.ui.dashboard.model.AuditDetail;
import seo.spider.ui.dashboard.model.AuditWidgetConfig;
import seo.spider.ui.dashboard.model.ChartConfig;
import seo.spider.ui.dashboard.model.CrawlProgressPoint;
import seo.spider.ui.dashboard.model.IssueCountConfig;
import seo.spider.ui.dashboard.model.IssueCountType;
import seo.spider.ui.dashboard.model.IssueTableConfig;
import seo.spider.ui.dashboard.model.ProgressConfig;
import seo.spider.ui.dashboard.model.ReasonChartConfig;
import seo.spider.ui.dashboard.model.SegmentsChartId;
import seo.spider.ui.dashboard.model.SeoElementConfig;
import seo.spider.ui.dashboard.model.StatsChartConfig;
import seo.spider.ui.dashboard.model.SummaryConfig;
import seo.spider.ui.dashboard.model.SummaryDataPoint;
import seo.spider.ui.dashboard.model.WidgetConfig;
import seo.spider.ui.dashboard.model.WidgetTypeId;

import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/**
 * Settings body of a widget on the overview dashboard.
 */
public interface DashboardWidget {

    /** The grid holding this widget's settings rows. */
    TwoColumnGridPane getContent();

    /** Builds the settings body matching the type of the stored config. */
    static DashboardWidget create(WidgetTypeId typeId, WidgetConfig config,
                                  SeoElementChoices choices, Consumer<WidgetConfig> onChange) {
        // The switch has no default, so it compiles only because its cases cover every permitted
        // subtype of WidgetConfig; a null config throws NullPointerException here.
        return switch (config) {
            // Each generic row gets a message key for its label, the enum's values, a naming
            // function, the value stored in the config, the config's constructor and the callback.
            case SummaryConfig summary -> new SingleChoiceRow<>("dashboard.settings.summary_item",
                    SummaryDataPoint.values(), SummaryDataPoint::getLocalizedName,
                    summary.dataPoint(), SummaryConfig::new, onChange);
            case ProgressConfig progress -> new SingleChoiceRow<>("dashboard.settings.progress_item",
                    CrawlProgressPoint.values(), CrawlProgressPoint::getLocalizedName,
                    progress.point(), ProgressConfig::new, onChange);
            case IssueCountConfig issueCount -> new SingleChoiceRow<>("dashboard.settings.issue_count",
                    IssueCountType.values(), IssueCountType::getLocalizedName,
                    issueCount.countType(), IssueCountConfig::new, onChange);
            // Only this branch and the SEO element branch use choices.
            case StatsChartConfig stats -> new ChartSettingsWidget(stats, choices, onChange);
            case ChartConfig chart -> new SingleChoiceRow<>("dashboard.settings.segments_chart",
                    SegmentsChartId.values(), SegmentsChartId::getLocalizedName,
                    chart.chart(), ChartConfig::new, onChange);
            case ReasonChartConfig reason -> new ReasonsShapeSettingsRow(reason, onChange);
            case IssueTableConfig issueTable -> new IssuePanelWidget(issueTable, onChange);
            // Audit details are a collection, so this type gets the multi-choice row instead of a
            // single choice.
            case AuditWidgetConfig audit -> new MultiChoiceRow<>("dashboard.settings.audit_details",
                    AuditDetail.values(), AuditDetail::getLocalizedName,
                    audit.details(), AuditWidgetConfig::new, onChange);
            // typeId is used only here: the pane is built first and then loaded with the type and
            // stored config before being returned.
            case SeoElementConfig elementConfig -> {
                var settings = new WidgetSettingsPane(choices, onChange);
                settings.load(typeId, elementConfig);
                yield settings;
            }
        };
    }
}
