/*
 * Adds a style id to ClickableNumberCell's text and link handling, taking the class name from
 * cssClass(), which each subclass supplies.
 */
package uk.co.mivotor.ui.crawloverview.a;

import java.util.function.BiConsumer;

import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.N.id1986286646;

abstract class NumberCell extends ClickableNumberCell {

    protected NumberCell(id695894389 seoElementSource, BiConsumer<id695894389, id1986286646> issueClickHandler) {
        super(seoElementSource, issueClickHandler);
    }

    @Override
    protected final void updateNumber(Number item, boolean empty) {
        super.updateNumber(item, empty);
        if (!empty && item != null) {
            // The id is computed after the parent update, from the item with the candidates null,
            // null and cssClass(); blank cells get a null id.
            setId(uk.co.mivotor.utils.R.id142006137.id1986286646(item, null, null, cssClass()));
        } else {
            setId(null);
        }
    }

    abstract String cssClass();

    @Override
    protected void updateItem(Object number, boolean empty) { updateNumber((Number) number, empty); }
}
