package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Buffers add/clear/remove operations on a list of spider URLs into a sequence that can be applied all at once
 */
final class ListOperationsBuffer {

    /**
     * Consecutive operations of the same type are merged into the last entry, so the list never
     * holds two adjacent entries of one type.
     */
    private List<id1228666410> operations = new ArrayList<>();

    /**
     * Return the operations so far and clear them from the buffer
     */
    public final synchronized List<Consumer<List<uk.co.mivotor.seospider.data.id2114019864>>> drainOperations() {
        // Copies into a fresh list and swaps in a new buffer while holding the lock, so callers
        // can apply the result without racing further adds.
        final List<Consumer<List<uk.co.mivotor.seospider.data.id2114019864>>> ops = new ArrayList<>();
        operations.forEach(ops::add);
        operations = new ArrayList<>();
        return ops;
    }

    /**
     * Do an add op
     * @param spiderUrl url to add
     */
    public final synchronized void add(uk.co.mivotor.seospider.data.id2114019864 spiderUrl) {
        operationFor(OpType.ADD).id2140107084(spiderUrl);
    }

    /**
     * Do a remove op
     * @param spiderUrl url to remove from the list
     */
    public final synchronized void remove(uk.co.mivotor.seospider.data.id2114019864 spiderUrl) {
        operationFor(OpType.REMOVE).id2140107084(spiderUrl);
    }

    /**
     * Clear all urls from the list
     */
    public final synchronized void clear() {
        // Only ensures a CLEAR entry is last; two clears in a row leave a single entry.
        operationFor(OpType.CLEAR);
    }

    /**
     * Create, if needed, and retrieve the operation for the supplied OpType
     * @param opType The type of op desired
     * @return the op desired
     */
    private id1228666410 operationFor(OpType opType) {
        // A new entry is started only when the type changes, keeping order: add a, remove b, add c
        // gives three entries, while add a, add c gives one.
        if (operations.isEmpty() || operations.get(operations.size() - 1).id2140107084() != opType) {
            operations.add(opType.create());
        }

        return operations.get(operations.size() - 1);
    }

}
