package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Mutable queue of pending operations to be applied to the list table.
 *
 * <p>Operations are queued in the order they are added. Consecutive
 * operations of the same type share one {@link BufferedOperation};
 * a new one is appended whenever the type changes.</p>
 */
final class PendingOperations {

    /**
     * The queued operations.
     *
     * <p>This list is only accessed by synchronized methods. The final element
     * of the list is the buffer that receives new links of its type.</p>
     *
     * <p>The list is replaced by an empty one by {@link #drain}.</p>
     */
    private List<BufferedOperation> operations = new ArrayList<>();

    /**
     * Get a snapshot of the {@link #operations} list and replace it with an empty list.
     *
     * @return the current operations buffered since the last {@link #drain()}
     */
    public final synchronized List<Consumer<List<AbstractLink>>> drain() {
        // The copy is taken under the lock, so callers can apply it on another thread while new
        // links go into the fresh list.
        List<Consumer<List<AbstractLink>>> ret = new ArrayList<>(operations);
        operations = new ArrayList<>();
        return ret;
    }


    /**
     * Returns true if all operations in the list are {@link AddOperation} instances.
     *
     * @return true if the list contains only AddOperations
     */
    static boolean isAddOnly(List<Consumer<List<AbstractLink>>> operations) {
        // An empty list counts as add-only, so draining nothing leads to a plain append update.
        return operations.stream().allMatch(AddOperation.class::isInstance);
    }

    /**
     * Enqueue an addition (insertion) of {@code link}.
     *
     * @param link the link to be added to the list
     */
    public final synchronized void add(AbstractLink link) {
        opFor(OpType.ADD).enqueue(link);
    }

    /**
     * Enqueue a removal of {@code link}.
     *
     * @param link the link to be removed from the list
     */
    public final synchronized void remove(AbstractLink link) {
        opFor(OpType.REMOVE).enqueue(link);
    }

    /**
     * Enqueue a clear (remove all items) operation.
     */
    public final synchronized void clear() {
        // A clear carries no links; opening the buffer records it in sequence, and repeated clears
        // in a row collapse into one.
        opFor(OpType.CLEAR);
    }

    /**
     * Returns the last queued operation if it has {@code targetType}, otherwise
     * appends a new operation of that type to {@link #operations} and returns it.
     *
     * @return the buffer matching {@code targetType}
     */
    private BufferedOperation opFor(OpType targetType) {
        // Merging only with the last buffer keeps order. Add A, remove A, add B gives three
        // buffers, never one add of A and B.
        if (operations.isEmpty() || operations.getLast().getType() != targetType) {
            operations.add(targetType.create());
        }
        return operations.getLast();
    }
}
