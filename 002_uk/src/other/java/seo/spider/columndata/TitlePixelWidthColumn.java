/*
 * Integer column giving the measured pixel width of the resource's Nth title, gated by a config
 * flag. N is one-based in the header and stored zero-based. The measurer is fetched once in the
 * constructor. A title number past the end of the list gives 0.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Pixel width column for titles
 *
 */
public final class TitlePixelWidthColumn extends TitleColumn {

    private int index;
    private seo.spider.j.id1986286646 measurer;

    public TitlePixelWidthColumn(int title, boolean defaultSelected) {
        super("Title " + title + " Pixel Width",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.title_pixel_width", title),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.title_pixel_width.base"),
                110,
                defaultSelected);
        // Title 2 reads list element 1.
        this.index = title - 1; // zero based index
        this.measurer = seo.spider.j.id1491090013.id1986286646();
    }

    public static String headerName(int title) {
        // Matches the label built in the constructor, so TitleColumnDisplayManager can find this
        // column by name.
        return "Title " + title + " Pixel Width";
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        // Returning null when the flag is off keeps "not measured" distinct from a width of 0.
        if (!input.id1986286646().id1432038781().id142006137().id615660173()) {
            return null;
        }
        Integer pixels = 0;
        List<String> titles = input.id1801461608();
        // A resource with fewer titles gets 0, not null.
        if (index < titles.size()) {
            pixels = measurer.id1986286646().id1986286646(titles.get(index));
        }
        return pixels;
    }
}
