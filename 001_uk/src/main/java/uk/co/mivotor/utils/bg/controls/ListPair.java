/*
 * Holds two lists of the same element type in package-visible fields set once.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.List;

// C# Tuple<List<T>, List<T>>
public final class ListPair<T>
{
    final List<T> first;
    final List<T> second;

    public ListPair(final List<T> first, final List<T> second)
    {
        this.first = first;
        this.second = second;
    }
}
