/*
 * Base for H1 columns that passes its constructor arguments straight up and makes getName2 return
 * "H1" for every subclass.
 */
package seo.spider.columndata;

abstract class AbstractH1Column extends AbstractColumnData
{

    private static final String h1Key = "H1";

    protected AbstractH1Column(String name, String title, String exportName, int width, boolean visibile)
    {
        super(name, title, exportName, width, visibile);
    }

    @Override
    public String getName2()
    {
        return h1Key;
    }
}
