/*
 * Raw list view that calls the mapper on every get, so nothing is cached and changes to the source
 * show through. Size is the source's size, and AbstractList rejects changes.
 */
package uk.co.mivotor.utils.utils;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Function;

/**
 * List that maps the source list using the given function
 */
public final class MappedList extends AbstractList {

    private Function mapper;
    private List source;

    MappedList(Function mapper, List source) {
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public final Object get(final int i) {
        return mapper.apply(source.get(i));
    }

    @Override
    public final int size() {
        return source.size();
    }
}
