/*
 * Builds labelled SummaryRow entries that describe an export's settings: the date range, the sort
 * order and the use-last flag. Every label and fixed value comes from Translations.
 */
package uk.co.mivotor.a;

import uk.co.mivotor.analyser.h.SummaryRow;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.SortType;

public final class ExportContext {

    /**
     * Formats the range as "start - end" using the shared DateTimeUtils.formatDate.
     */
    public static SummaryRow dateRange(DateRange dateRange) {
        // Both dates go through the same formatter, so start and end always share one format.
        final StringBuilder value = new StringBuilder();
        value.append(DateTimeUtils.formatDate(dateRange.getStartDate()));
        value.append(" - ");
        value.append(DateTimeUtils.formatDate(dateRange.getEndDate()));
        return new SummaryRow(Translations.translate("export.context.date"), value.toString());
    }

    public static SummaryRow sortType(SortType sortType) {
        // Any value other than ASCENDING, including null, is shown as descending.
        return new SummaryRow(Translations.translate("export.context.sorttype"),
                sortType == SortType.ASCENDING ? Translations.translate("export.context.ascending")
                        : Translations.translate("export.context.descending"));
    }

    /**
     * The boolean is turned into display text by Translations.translateBoolean.
     */
    public static SummaryRow useLast(boolean useLast) {
        return new SummaryRow(Translations.translate("export.context.uselast"), Translations.translateBoolean(useLast));
    }
}
