/*
 * Integer column whose value comes from a lookup reached through the row's id1986286646 and
 * id1491090013 getters, keyed by the row's id945878610 and read through id406866189.
 */
package seo.spider.columndata;

public final class ImgInlinksColumnData extends id406866189 {

    public ImgInlinksColumnData() {
        super("IMG Inlinks", uk.co.mivotor.seospider.w.id1986286646.
                id1986286646("table.column.img_inlinks"), 75);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
        return data.id1986286646().id1491090013().
                id1986286646(data.id945878610()).
                id406866189();
    }
}
