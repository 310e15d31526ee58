package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.function.Supplier;

/**
 * Util enum for maintaining a one-to-one relation between a type of
 * operation and their concrete {@link BufferedOperation}s.
 *
 * <p>Each {@code OpType} has a {@code create} method that can be used to
 * create a new {@link BufferedOperation} with the matching operation
 * {@link BufferedOperation#getType() type}.
 *
 */
enum OpType implements Supplier {
    /**
     * Each constant's factory must build an operation reporting the same type, or opFor keeps
     * appending new buffers instead of merging.
     */
    ADD(AddOperation::new),
    REMOVE(RemoveOperation::new),
    CLEAR(ClearOperation::new),
    ;

    private final transient Supplier<BufferedOperation> factory;

    OpType(Supplier<BufferedOperation> factory) {
        this.factory = factory;
    }

    /**
     * @return an instance matching this {@code OpType}
     */
    public final BufferedOperation create() {
        return factory.get();
    }

    @Override
    public final Object get() {
        // The raw Supplier view returns a new, empty operation each call.
        return create();
    }
}
