/*
 * Builds WidgetHeader cells for counts and percentages, each pairing the value formatted by
 * IssueFormat with a string chosen from the value and a StatusCellStyle; typeOf picks that style
 * for a group of filter keys.
 */
package seo.spider.ui.dashboard;

import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.ui.crawloverview.issues.IssueFormat;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.dashboard.WidgetHeader;

/**
 * Formats the values shown in the dashboard's statistic cells.
 */
final class StatCellFactory {

    /**
     * A cell for a count.
     */
    static WidgetHeader createIntRow(final int value, final StatusCellStyle type) {
        return new WidgetHeader(IssueFormat.formatCount(value), formatValue(value, type));
    }

    /**
     * A cell for a percentage.
     */
    static WidgetHeader createDoubleRow(final double value, final StatusCellStyle type) {
        return new WidgetHeader(IssueFormat.formatPercent(value), formatValue(value, type));
    }

    /**
     * Gives ISSUE only when every key's stat type is ISSUE; an empty list also gives ISSUE,
     * because allMatch is true for an empty stream.
     */
    static StatusCellStyle typeOf(final List<SeoElementFilterKey> filterKeys) {
        return filterKeys.stream().allMatch((filterKey) -> filterKey.getStatType() == StatusCellStyle.ISSUE)
              ? StatusCellStyle.ISSUE : StatusCellStyle.STAT;
    }

    private static String formatValue(final Number value, final StatusCellStyle type) {
        return TextUtils2.selectBySign(value, type.getStatClass(), "", type.getIssueClass());
    }

}
