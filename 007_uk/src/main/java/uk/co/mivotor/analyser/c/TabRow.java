package uk.co.mivotor.analyser.c;

/**
 * Class with a single row's item data.
 */
public final class TabRow {

    private final String first;
    private final String second;
    private final String third;
    private final String fourth;

    /**
     * Constructs a tab-row item.
     *
     * @param first  the first column value
     * @param second the second column value
     * @param third  the third column value
     * @param fourth the fourth column value
     */
    TabRow(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * @return the first column value
     */
    public final String first() {
        return first;
    }

    /**
     * @return the fourth column value
     */
    public final String fourth() {
        return fourth;
    }

    /**
     * Converts item to a tab-separated string.
     *
     * @return tab item string
     */
    @Override
    public final String toString() {
        // Values are joined as they are, so a tab inside a value shifts later columns, and a null
        // value prints as "null".
        return first + "\t" + second
                + "\t" + third + "\t"
                + fourth;
    }

}
