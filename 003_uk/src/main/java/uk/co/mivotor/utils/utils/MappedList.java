package uk.co.mivotor.utils.utils;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Function;

/**
 * A mapped list which retains a reference to the original list.
 * <b>Do not change the wrapped list</b>
 */
public final class MappedList<T, R> extends AbstractList<R> {
    private Function<T, R> mapper;
    private List<T> wrapped;

    MappedList(final Function<T, R> mapper, final List<T> wrapped) {
        this.mapper = mapper;
        this.wrapped = wrapped;
    }

    @Override
    public final R get(final int index) {
        // The mapper runs again on every access, so it should be cheap and have no side effects.
        return mapper.apply(wrapped.get(index));
    }

    @Override
    public final int size() {
        return wrapped.size();
    }
}
