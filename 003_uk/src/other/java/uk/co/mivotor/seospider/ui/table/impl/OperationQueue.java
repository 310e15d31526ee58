/*
 * Merges consecutive enqueued changes of the same kind into one buffered Operation, so a run of
 * adds becomes a single batch. Every public method synchronizes on the queue.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Queues UI table operations (add/remove rows, clear) during result changes,
 * then drains them in order for batched application to the table.
 */
final class OperationQueue {

    private List<Operation> operations;

    OperationQueue() {
        this.operations = new ArrayList<>();
    }

    public final synchronized List<Consumer<List<AbstractCacheableData>>> drainPending() {
        // A fresh list is swapped in rather than the old one cleared, so the returned snapshot is
        // not touched by later enqueues; an empty queue yields an empty list.
        List<Consumer<List<AbstractCacheableData>>> copy = new ArrayList<>(operations);
        operations = new ArrayList<>();
        return copy;
    }

    /* ------------------------------- */
    /* Enqueue                         */
    /* ------------------------------- */

    public final synchronized void addRow(AbstractCacheableData row) {
        getOrCreateOperation(OperationType.ADD).addToBuffer(row);
    }

    public final synchronized void removeRow(AbstractCacheableData row) {
        getOrCreateOperation(OperationType.REMOVE).addToBuffer(row);
    }

    public final synchronized void clear() {
        getOrCreateOperation(OperationType.CLEAR);
    }

    private Operation getOrCreateOperation(OperationType type) {
        // Only the last operation is reused, so order is kept: add, add, remove, add gives three
        // operations (ADD with two rows, REMOVE with one, ADD with one). Repeated clear calls
        // collapse into one CLEAR.
        if (operations.isEmpty() || operations.getLast().getType() != type)
            operations.add(type.createOperation());
        return operations.getLast();
    }
}
