package uk.co.mivotor.utils.W.b;

/**
 * One recent item offered by {@link AutoCompleteTextField}, ordered for the suggestion list.
 *
 * @param text     the recent item
 * @param pinned   true when the item contains the typed text
 * @param priority the edit distance between the item and the typed text
 * @param order    the item's position in the recent list
 */
record SortEntry(String text, boolean pinned, int priority, int order) implements Comparable<SortEntry> {

    /**
     * Treated as pinned if the text is blank or the priority is 10 or less. compareTo reads the
     * raw pinned field instead, so these conditions do not affect ordering.
     */
    @Override
    public boolean pinned() {
        return this.text.isBlank() || this.pinned || this.priority <= 10;
    }

    @Override
    public int compareTo(final SortEntry other) {
        int result;
        // Pinned entries come first. Ties are broken by ascending priority, then by ascending order.
        if ((result = -Boolean.compare(this.pinned, other.pinned)) == 0) {
            if ((result = Integer.compare(this.priority, other.priority)) == 0) {
                result = Integer.compare(this.order, other.order);
            }
        }
        return result;
    }
}
