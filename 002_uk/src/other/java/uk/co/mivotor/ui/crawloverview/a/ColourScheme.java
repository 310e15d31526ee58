/*
 * Maps a number to a style class name, with the two constants swapping which class goes first and
 * which goes third in the helper call.
 */
package uk.co.mivotor.ui.crawloverview.a;

public enum ColourScheme {
    POSITIVE_GREEN("overview-table-cell-green", "overview-table-cell-red"),
    NEGATIVE_GREEN("overview-table-cell-red", "overview-table-cell-green");

    private final String positiveClass;
    private final String negativeClass;

    ColourScheme(String positiveClass, String negativeClass) {
        this.positiveClass = positiveClass;
        this.negativeClass = negativeClass;
    }

    /**
     * Candidates go in as negativeClass, null, positiveClass; for POSITIVE_GREEN that is red,
     * null, green.
     */
    public String styleFor(Number item) {
        return uk.co.mivotor.utils.R.id142006137.id1986286646(item, negativeClass, null, positiveClass);
    }
}
