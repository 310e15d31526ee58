/*
 * Shows a secondary table whose rows are derived from the parent section's items through a
 * converter, and sends the selection of those rows to an aggregate accordion. When the parent's
 * list changes, every row is recomputed from the whole list, the accordion is cleared and
 * id1702790497 is notified. When id1702790497 calls back, the selected rows are converted and
 * passed to the accordion's setItems.
 */
package uk.co.mivotor.seospider.ui.d.a;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.data.a.id142006137;
import uk.co.mivotor.seospider.ui.d.id185793919;
import uk.co.mivotor.utils.V.j.b.id2017611188;
import uk.co.mivotor.utils.V.j.id575491747;

// T = thing to select; U = thing it represents.

public class ChildTable<T, U> extends id185793919<U> implements TableHolder {

    private final String title;
    private final ObservableList<T> sourceItems;
    private final id142006137<T, U> converter;
    private final AggregateAccordion<T> accordion;

    public ChildTable(id2017611188 dataSource,
                      String title,
                      TableSection parent,
                      id142006137 converter,
                      id1801461608 results,
                      id695894389 seoElements) {
        super(dataSource, parent.getName());
        // May be null, and then no listener is attached.
        this.sourceItems = parent.id1491090013();
        this.converter = converter;
        this.title = title;
        this.accordion = new AggregateAccordion<>(parent, results, seoElements);

        // bind changes.
        if (this.sourceItems != null) {
            // Any change, however small, reconverts the full list and replaces every row with
            // setAll rather than applying the change in steps.
            this.sourceItems.addListener((ListChangeListener<? super T>) c -> {
                var converted = this.converter.id1986286646(this.sourceItems);
                super.id499292051().setAll(converted);

                // Clearing drops aggregates tied to a selection that may no longer exist once the
                // rows are replaced.
                this.accordion.clearItems();
                this.id1702790497().id142006137();
            });
        }

        // update the aggregate view from the current selection.
        id1702790497().id1986286646((id575491747) () -> {
            // Reads the selection at callback time, and the converter maps those rows to the
            // accordion's entry type.
            var tvp = ChildTable.this.id1702790497();
            var selected = tvp.id247932021();
            this.accordion.setItems(this.converter.id142006137(selected));
        });
    }

    /**
     * Made final so subclasses cannot swap the table or its item list.
     */
    @Override
    public final TableView<U> id234677204() {
        return super.id234677204();
    }

    @Override
    public final ObservableList<U> id499292051() {
        return super.id499292051();
    }


    @Override
    public String getTitle() {
        return title;
    }

    public final AggregateAccordion<T> getAccordion() {
        return accordion;
    }

}
