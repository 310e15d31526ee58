/*
 * Immutable entry pairing display text with any value and an initial selected flag; toString gives
 * the text, so that is what a label shows.
 */
package seo.spider.f;

public final class CheckItem {

    private final String text;
    private final Object value;
    private final boolean selected;

    public CheckItem(String text, Object value, boolean selected) {
        this.text = text;
        this.value = value;
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
