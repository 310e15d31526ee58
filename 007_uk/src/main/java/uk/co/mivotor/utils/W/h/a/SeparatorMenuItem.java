/*
 * Entry with only the text -, and no handler, children or graphic.
 */
package uk.co.mivotor.utils.W.h.a;

public final class SeparatorMenuItem extends ContextMenuItem {

    public SeparatorMenuItem() {
        super("-");
    }
}
