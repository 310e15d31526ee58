package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Operation that, when applied, will modify a buffer of {@link AbstractLink}.
 */
abstract class BufferedOperation implements Consumer<List<AbstractLink>> {

    private final OpType type;

    /**
     * Filled only through enqueue under the PendingOperations lock, and read when the drained
     * operation is applied.
     */
    final List<AbstractLink> buffer = new ArrayList<>();

    BufferedOperation(OpType type) {
        this.type = type;
    }

    /**
     * Enqueue {@code link}.
     *
     * @param link the link to add to the buffer
     */
    final void enqueue(AbstractLink link) {
        // Duplicates are kept; the same link queued twice is applied twice.
        buffer.add(link);
    }

    final OpType getType() {
        return this.type;
    }


    // region Overrides

    @Override
    public String toString() {
        return "Operation [mOpType=" + this.type + ", mBuffer.size()=" + this.buffer.size() + "]";
    }
    // endregion Overrides
}
