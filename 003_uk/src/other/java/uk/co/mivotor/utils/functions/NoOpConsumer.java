package uk.co.mivotor.utils.functions;

import java.util.function.Consumer;

/**
 * A singular no-operation Consumer object which can be used where a Consumer is required but no operation
 * should be performed.
 *
 * @param <T> type of object to accept as a consumer.
 */
public final class NoOpConsumer<T> implements Consumer<T> {

    /**
     * Every input, including null, is ignored.
     */
    @Override
    public final void accept(T t) {
        // swallows the input
    }

}
