/*
 * Base for a batched table change. Rows are collected in a buffer through addToBuffer, and a
 * subclass's accept applies the whole batch to a target list at once. The type tags which kind of
 * change the batch holds.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

abstract class Operation implements Consumer<List<AbstractCacheableData>> {
    private final OperationType type;
    final List<AbstractCacheableData> buffer;

    Operation(OperationType type) {
        this.buffer = new ArrayList<>();
        this.type = type;
    }

    final void addToBuffer(AbstractCacheableData row) {
        buffer.add(row);
    }

    final OperationType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Operation [mOpType=" + type + ", mBuffer.size()=" + buffer.size() + "]";
    }

}
