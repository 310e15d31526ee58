/*
 * Holds a fixed start and end plus mutable position and depth counters.
 */
package uk.co.mivotor.seospider.markdown;

final class IndexRange
{
    final int start;
    final int end;
    int position;
    int depth;

    IndexRange(int start, int end)
    {
        this.start = start;
        this.end = end;
    }
}
