/*
 * Abstract column that passes every constructor argument straight to the parent and puts each
 * subclass in the fixed "Meta Keywords" group, whatever column name it is given.
 */
package seo.spider.columndata;

abstract class AbstractMetaKeywordsColumnData extends AbstractColumnData {

    private static final String label = "Meta Keywords";

    public AbstractMetaKeywordsColumnData(String columnName,
                                          String columnTitle,
                                          String columnBasename,
                                          int prefWidth,
                                          boolean visibleByDefault) {
        super(columnName, columnTitle, columnBasename, prefWidth, visibleByDefault);
    }

    @Override
    public String getGroupName() {
        return label;
    }
}
