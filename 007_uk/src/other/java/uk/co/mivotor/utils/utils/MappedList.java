package uk.co.mivotor.utils.utils;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Function;

/**
 * MappedList is an AbstractList implementation that allows for mapping elements of a list to another type.
 *
 * @param <S> the source type of the list
 * @param <T> the mapped type of the list
 */
public final class MappedList<S, T> extends AbstractList<T>
{

    /**
     * Read-only live view: each get re-applies mapper to the current source element, so results
     * are never cached. Writes throw, as in AbstractList.
     */
    private Function<S, T> mapper;
    private List<S> source;

    /**
     * Package-private; the source list is held, not copied, so later changes to it show through.
     */
    MappedList(Function<S, T> mapper, List<S> source)
    {
        this.mapper = mapper;
        this.source = source;
    }

    /**
     * Returns the mapped object at index {@code i} after retrieving the element
     * from the source and mapping it to the target type.
     *
     * @param i The index of the element to retrieve
     * @return T of the mapped object
     */
    @Override
    public final T get(int i)
    {
        return mapper.apply(source.get(i));
    }

    /**
     * Returns the size of the source list
     *
     * @return int of the size of the source list
     */
    @Override
    public final int size()
    {
        return source.size();
    }
}
