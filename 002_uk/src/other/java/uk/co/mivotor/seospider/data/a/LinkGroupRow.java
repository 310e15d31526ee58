package uk.co.mivotor.seospider.data.a;

/**
 * Row holding aggregated data for a group of links.
 */
public final class LinkGroupRow {

    private final String key;
    /**
     * Can be lower than totalCount, because links with an empty key, or grouped under the other
     * key, are not counted.
     */
    private final int matchingCount;
    private final int totalCount;
    private final int distinctCount;
    /**
     * Rounded to two decimals. It is a share of only the AHREF links passed to toRows, not of all
     * links.
     */
    private final double percentage;
    private final int flaggedCount;
    private final int unflaggedCount;
    /**
     * Computed from the row key and the configured patterns, not from any individual link.
     */
    private final boolean matches;

    /**
     * Constructs a LinkGroupRow from a LinkGroupRowBuilder instance.
     *
     * @param builder builder instance to use
     */
    LinkGroupRow(final LinkGroupRowBuilder builder) {
        this.key = builder.key;
        this.matchingCount = builder.matchingCount;
        this.totalCount = builder.totalCount;
        this.distinctCount = builder.distinctCount;
        this.percentage = builder.percentage;
        this.flaggedCount = builder.flaggedCount;
        this.unflaggedCount = builder.unflaggedCount;
        this.matches = builder.matches;
    }

    /**
     * Gets the key used to group the links in this row.
     *
     * @return the key used to group the links in this row.
     */
    public final String getKey() {
        return key;
    }

    /**
     * Gets the no. of links in this row whose own key equals the row key.
     *
     * @return the no. of matching links.
     */
    public final int getMatchingCount() {
        return matchingCount;
    }

    /**
     * Gets the total no. of links that are associated with this row.
     *
     * @return the total no. of links that are associated with this row.
     */
    public final int getTotalCount() {
        return totalCount;
    }

    /**
     * Gets the no. of distinct values counted for the links of this row.
     *
     * @return the distinct count.
     */
    public final int getDistinctCount() {
        return distinctCount;
    }

    /**
     * Gets the percentage of links that are associated with this row versus all of the links found.
     *
     * @return the percentage.
     */
    public final double getPercentage() {
        return percentage;
    }

    /**
     * Gets the flagged count of links associated with this row.
     *
     * @return the flagged count
     */
    public final int getFlaggedCount() {
        return flaggedCount;
    }

    /**
     * Gets the unflagged count of links associated with this row.
     *
     * @return the unflagged count
     */
    public final int getUnflaggedCount() {
        return unflaggedCount;
    }

    /**
     * Whether the row key matches one of the configured patterns.
     *
     * @return true if there are matches.
     */
    public final boolean isMatches() {
        return matches;
    }
}
