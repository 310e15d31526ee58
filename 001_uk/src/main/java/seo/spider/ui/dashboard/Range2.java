package seo.spider.ui.dashboard;

/**
 * Data class holding two bounds of a range.
 *
 * @param start     the range starting point
 * @param end       the range end point
 */
public record Range2(int start, int end) {

    /**
     * Return {@code start - end} for this {@link Range2}
     *
     * @return the difference between start and end
     */
    public int length() {
        return start - end;
    }

}
