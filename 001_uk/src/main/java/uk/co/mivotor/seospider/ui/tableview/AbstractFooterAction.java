/*
 * Wraps each footer action's subclass hooks in a fixed order. applyToSelection runs doApply and
 * only then registers the target listener on the footer's current view info, while
 * removeFromSelection runs doRemove before unregistering it. updateLabel writes getCount into the
 * footer's total label, formatted with NumberFormat.USER.
 */
package uk.co.mivotor.seospider.ui.tableview;

import uk.co.mivotor.seospider.urllist.UrlListener;
import uk.co.mivotor.utils.utils.NumberFormat;

public abstract class AbstractFooterAction {
    private final TableFooter footer;
    private final UrlListener target;

    protected AbstractFooterAction(TableFooter footer, UrlListener target) {
        this.footer = footer;
        this.target = target;
    }

    public final void applyToSelection() {
        doApply();
        footer.getViewInfo().addListener(target);
    }

    public final void removeFromSelection() {
        doRemove();
        footer.getViewInfo().removeListener(target);
    }

    protected final void updateLabel() {
        footer.getTotalLabel().setText(NumberFormat.USER.format(getCount()));
    }

    protected abstract void doApply();
    protected abstract void doRemove();
    protected abstract int getCount();
}
