/*
 * Turns report text into a label: text containing a colon goes through id762949364, and other text
 * is renamed through a small table.
 */
package uk.co.mivotor.seospider.e.a;

import java.util.Map;

import uk.co.mivotor.seospider.e.b.id762949364;

public final class ReportLabelMapper {

    private static final Map<String, String> LABELS =
            Map.ofEntries(
                Map.entry("Time", "Report Time"),
                Map.entry("Date", "Report Date")
            );

    /**
     * Get label.
     *
     * @param text text.
     * @return label.
     */
    public final String label(final String text) {
        String label;

        if (text.contains(":")) {
            label = new id762949364(text).id247932021();
        } else {
            // "Time" becomes "Report Time", and unknown text is returned as is.
            label = LABELS.getOrDefault(text, text);
        }

        return label;
    }
}
