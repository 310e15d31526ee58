/*
 * Formats integer changes for HTML email tables: two methods wrap the signed difference in a
 * coloured, right-aligned span, and two map a change to a CSS class word.
 */
package uk.co.mivotor.seospider.summary;

final class DiffFormatter {

    /**
     * A rising count is red with an up arrow and a falling one green with a down arrow; e.g.
     * current 12 and previous 9 give a red 3, while 5 against 8 gives a green -3, and equal values
     * give a gray 0.
     */
    public static String spanForChange(int current, int previous) {
        String diffColor;
        int diff = current - previous;
        if (diff > 0) {
            diffColor = "<span style=\"color: #c0392b; text-align: right;\">" + diff + " &#9650;</span>"; // ↑ - red
        } else if (diff < 0) {
            diffColor = "<span style=\"color: #76b041; text-align: right;\">" + diff + " &#9660;</span>"; // ↓ - green
        } else {
            diffColor = "<span style=\"color: #7f8c8d; text-align: right;\">" + diff + "</span>"; // no change - gray/neutral
        }
        return diffColor;

    }

    /**
     * Same output as spanForChange with red and green swapped, for metrics where growth is good.
     */
    public static String spanForInvertedChange(int current, int previous) {
        String diffColor;
        int diff = current - previous;
        if (diff > 0) {
            diffColor = "<span style=\"color: #76b041; text-align: right;\">" + diff + " &#9650;</span>"; // ↑ - green
        } else if (diff < 0) {
            diffColor = "<span style=\"color: #c0392b; text-align: right;\">" + diff + " &#9660;</span>"; // ↓ - red
        } else {
            diffColor = "<span style=\"color: #7f8c8d; text-align: right;\">" + diff + "</span>"; // no change - gray/neutral
        }
        return diffColor;

    }

    /**
     * Only a strictly positive change is good; zero and negatives are neutral.
     */
    public static String goodIfPositive(int change) {
        return change > 0 ? "good" : "neutral";
    }

    public static String badIfPositive(int change) {
        return change > 0 ? "bad" : "neutral";
    }
}
