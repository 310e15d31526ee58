/*
 * String column whose header, name and key are all "Language". It shows the resource's id729294186
 * value, has width 100 and is selected by default.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class LanguageColumn extends id406866189 {

    private static String NAME = "Language";

    public LanguageColumn() {
        super(NAME, NAME, NAME, 100, true);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        return input.id729294186();
    }

}
