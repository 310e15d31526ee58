package seo.spider.ui;

import uk.co.mivotor.utils.fields.FieldId;

/**
 * Row holding a field together with its title, detail and tooltip texts.
 */
public record ResultRow(FieldId field, String title, String detail, String tooltip) {

    /**
     * Same value as the generated record accessor.
     */
    public final String title() {
        return title;
    }

    public final String detail() {
        return detail;
    }

    public final String tooltip() {
        return tooltip;
    }
}
