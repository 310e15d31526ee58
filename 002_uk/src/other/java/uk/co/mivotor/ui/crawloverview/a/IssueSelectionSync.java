/*
 * Links a TableView of id1986286646 issues with an id852156982 selector in both directions: a
 * listener on the table's selected item pushes that item's filter key to the selector, and the
 * two-argument id1986286646 callback selects the row whose key matches and scrolls it into view.
 * One paused flag, set by id1986286646() and cleared by id142006137(), blocks both directions.
 */
package uk.co.mivotor.ui.crawloverview.a;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableView;
import javafx.scene.control.skin.VirtualFlow;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.id852156982;

import uk.co.mivotor.seospider.N.id1986286646;
import uk.co.mivotor.ui.crawloverview.id617849390;

/** Keeps the issues table selection in sync with the selected SEO element filter, in both directions. */
public final class IssueSelectionSync implements id617849390 {

    private final TableView<id1986286646> table;
    private final id852156982 elementSelector;
    private final uk.co.mivotor.utils.V.b.id1986286646 selectionGate;
    private boolean paused = false;

    public IssueSelectionSync(
            TableView<id1986286646> table,
            id852156982 elementSelector,
            uk.co.mivotor.utils.V.b.id1986286646 selectionGate) {
        this.table = table;
        this.elementSelector = elementSelector;
        this.selectionGate = selectionGate;

        table.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {
            // Forwards only when not paused, when selectionGate.id() returns true, and for a
            // non-null selection, so clearing the selection sends nothing.
            if (!paused && selectionGate.id() && newVal != null) {
                SeoElementFilterKey key = newVal.id1986286646();
                elementSelector.id1986286646(key);
            }
        });
    }

    @Override
    public void id1986286646(seo.spider.seoelements.id element) {
        // Only selections with a filter key are mirrored in the table
    }

    @Override
    public void id1986286646(seo.spider.seoelements.id element, SeoElementFilterKey currentFinalFilter) {
        if (!paused) {
            // Keys are compared with ==, so only the same instance matches; the first match in
            // item order wins, and no match leaves the selection unchanged.
            table.getItems().stream()
                    .filter(issue -> issue.id1986286646() == currentFinalFilter)
                    .findFirst()
                    .ifPresent(issue -> {
                        // This select fires the listener above, which sends the same key back to
                        // the selector unless it is paused or the gate is closed.
                        table.getSelectionModel().select(issue);

                        // Check that the selection is visible
                        VirtualFlow<?> virtualFlow = (VirtualFlow<?>) table.lookup(".virtual-flow");
                        if (virtualFlow != null) {
                            IndexedCell<?> firstCell = virtualFlow.getFirstVisibleCell();
                            IndexedCell<?> lastCell = virtualFlow.getLastVisibleCell();
                            if (firstCell != null && lastCell != null) {
                                int firstIndex = virtualFlow.getFirstVisibleCell().getIndex();
                                int lastIndex = virtualFlow.getLastVisibleCell().getIndex();
                                int selectedIndex = table.getSelectionModel().getSelectedIndex();
                                // The last visible cell counts as out of view: with cells 10 to 20
                                // visible, index 20 or 5 scrolls while 15 stays put.
                                if (selectedIndex < firstIndex || lastIndex <= selectedIndex) {
                                    table.scrollTo(selectedIndex);
                                }
                            }
                        }
                    });
        }
    }

    /** Pauses syncing. */
    @Override
    public void id1986286646() {
        paused = true;
    }

    /** Resumes syncing. */
    @Override
    public void id142006137() {
        paused = false;
    }
}
