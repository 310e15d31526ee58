/*
 * Callbacks for tab events in a customisable tab pane: opening, closing, detaching, re-attaching,
 * reordering and selection, with indices where position matters.
 */
package uk.co.mivotor.utils.ui.customisabletabs;

public interface CustomisableTabPaneListener {

    void tabOpened(CustomisableTab tab, int index);

    void tabClosed(CustomisableTab tab, int index);

    void tabDetached(CustomisableTab tab);

    void tabAttached(CustomisableTab tab);

    void tabMoved(CustomisableTab tab, int originalIndex, int newIndex);

    void tabSelected(CustomisableTab tab);

}
