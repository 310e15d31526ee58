package uk.co.mivotor.a;

import uk.co.mivotor.analyser.h.ContextEntry;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.DateFormatter;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.SortType;

public final class ExportContext {

    /**
     * Formats the range as "start - end" using the shared DateFormatter.
     */
    public static ContextEntry dateRange(DateRange dateRange) {
        final StringBuilder value = new StringBuilder();
        value.append(DateFormatter.format(dateRange.getStartDate()));
        value.append(" - ");
        value.append(DateFormatter.format(dateRange.getEndDate()));
        return new ContextEntry(Translations.translate("export.context.date"), value.toString());
    }

    /**
     * Any value other than ASCENDING is shown as descending.
     */
    public static ContextEntry sortType(SortType sortType) {
        return new ContextEntry(Translations.translate("export.context.sorttype"),
                sortType == SortType.ASCENDING ? Translations.translate("export.context.ascending")
                        : Translations.translate("export.context.descending"));
    }

    /**
     * The boolean is turned into display text by Messages.get.
     */
    public static ContextEntry useLast(boolean useLast) {
        return new ContextEntry(Translations.translate("export.context.uselast"), Translations.translate(useLast));
    }
}
