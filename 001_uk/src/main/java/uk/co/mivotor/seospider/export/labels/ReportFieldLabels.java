package uk.co.mivotor.seospider.export.labels;

import static java.util.Map.entry;

import java.util.Map;
import java.util.Set;

import uk.co.mivotor.seospider.export.tasks.TabFilter;

/**
 * Converts labels into the column names written in exports.
 */
public final class ReportFieldLabels
{
    /**
     * Only labels with no colon reach this lookup.
     */
    private static final Map<String, String> reportNames = Map.ofEntries(
        // Report fields and their export names
        entry("Time", "Report Time"),
        entry("Date", "Report Date")
    );

    /**
     * Converts a tab, filter or report field label to the name used in the export.<br/>
     * Image filter names are returned unchanged.<br/>
     * Labels containing a colon are normalised to their tab:filter key form.<br/>
     * Other labels are renamed if they are known report fields, otherwise returned as passed.
     *
     * @param label - tab, filter or report field name
     * @return - the label to be used as a column name in the export
     */
    public static String toReportName(final String label)
    {
        // No changes needed for image filters
        if (TabFilter.isImageFilter(label))
        {
            // This check must come before the colon test, because image filter names contain a
            // colon and would otherwise be normalised.
            return label;
        }

        // Tab and filter labels are normalised to their key form
        if (label.contains(":"))
        {
            // Goes through TabFilter's alias map, so "URI:Foo" becomes the URL tab key. An unknown
            // tab or filter throws IllegalArgumentException here.
            return new TabFilter(label).toKeyString();
        }

        // If it's a report field with a customized name, return that.  If not, return what was passed.
        return reportNames.getOrDefault(label, label);
    }

    public static Set<String> getImageFilterNames()
    {
        return TabFilter.getImageFilterNames();
    }
}
