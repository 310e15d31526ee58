/*
 * Base class for title columns. It passes all constructor arguments to the parent and makes every
 * subclass report the name "Title", whatever its header label.
 */
package seo.spider.columndata;

/**
 * For grouping together all the Title columns
 *
 */
abstract class TitleColumn extends id406866189 {

    private static final String TITLE = "Title";

    protected TitleColumn(String label, String name, String key, int initialWidth, boolean defaultSelected) {
        super(label, name, key, initialWidth, defaultSelected);
    }

    @Override
    public String getName() {
        return TITLE;
    }
}
