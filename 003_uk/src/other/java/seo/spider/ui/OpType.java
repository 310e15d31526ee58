package seo.spider.ui;

import java.util.function.Supplier;

/**
 * Used by {@link ListOperationsBuffer} to keep track of what kind of operation is buffered
 */
enum OpType implements Supplier<id1228666410> {
    /**
     * Each call to create or get builds a new operation, so entries are never shared between
     * buffers.
     */
    ADD(id766759721::new),
    REMOVE(id275133999::new),
    CLEAR(id591242608::new);

    /**
     * Transient has no effect on enum constants, which are serialised by name.
     */
    private final transient Supplier<id1228666410> factory;

    OpType(Supplier<id1228666410> pFactory) {
        factory = pFactory;
    }

    public final id1228666410 create() {
        return factory.get();
    }

    // for Supplier
    @Override
    public final id1228666410 get() {
        return create();
    }
}
