package seo.spider.config.ai;

import java.util.stream.Stream;

/**
 * An indexed, streamable collection of AiInfo items typed by themselves.
 */
public interface AiInfoCollection<T extends AiInfo<T>> {
    T getAt(int index);
    int size();
    Stream<T> stream();
    boolean isEmpty();
}
