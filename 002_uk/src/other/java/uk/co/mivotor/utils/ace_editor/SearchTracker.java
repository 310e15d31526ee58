/*
 * Keeps a match count and a zero-based position for the editor's find commands; setCount resets
 * the position, next and previous wrap around, and status shows the position one-based as "2/5",
 * or just the count when it is 0.
 */
package uk.co.mivotor.utils.ace_editor;

/**
 * Helper to track status of search in the editor.
 *
 */
class SearchTracker {
    private int count;
    private int index;

    SearchTracker() {
        count = 0;
        index = 0;
    }

    final void setCount(int number) {
        count = number;
        index = 0;
    }

    final void next() {
        if (hasResults()) {
            index++;
            // With count 3, index 2 becomes 3, then 3 % 3 wraps it to 0.
            index = index % count;
        }
    }

    final void previous() {
        if (hasResults()) {
            index--;
            index = (index < 0) ? count - 1 : index;
        }
    }

    public final String status() {
        final StringBuilder builder = new StringBuilder();

        if (hasResults()) {
            builder.append(index + 1);
            builder.append("/");
        }

        builder.append(count);

        return builder.toString();
    }

    private boolean hasResults() {
        return count > 0;
    }
}
