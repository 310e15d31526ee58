/*
 * Holds a list of cell items and a selection handler, and hands out a column cell factory whose
 * callback builds each cell from them through CellFactories.create.
 */
package uk.co.mivotor.utils.V.j;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public final class RangeCellFactory<S, T> {

        private final List<CellItem<S, T>> contents = new ArrayList<>();
        private final SelectionHandler<S> selectionHandler;

        public RangeCellFactory(final List<CellItem<S, T>> c, final SelectionHandler<S> r) {
            contents.addAll(c);
            selectionHandler = r;
        }

        public final void addItem(final CellItem<S, T> c) {
            contents.add(c);
        }

        public final Callback<TableColumn<S, T>, TableCell<S, T>> cellFactory() {
            // The live contents list is passed rather than a copy, so items added through addItem
            // reach the create call for cells made afterwards.
            return c -> CellFactories.create(contents, selectionHandler);
        }

    }
