/*
 * Lists the three kinds of table change and maps each to a factory that makes a new, empty
 * operation; get is the untyped Supplier form of createOperation.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.function.Supplier;

enum OperationType implements Supplier {
    ADD(AddOperation::new),
    REMOVE(RemoveOperation::new),
    CLEAR(ClearOperation::new);

    private final transient Supplier<Operation> factory;

    OperationType(Supplier<Operation> factory) {
        this.factory = factory;
    }

    public final Operation createOperation() {
        return factory.get();
    }

    @Override
    public final Object get() {
        return createOperation();
    }
}
