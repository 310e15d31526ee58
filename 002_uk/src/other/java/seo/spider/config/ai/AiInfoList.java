package seo.spider.config.ai;

import java.util.stream.Stream;

/**
 * <p>
 *  List of AiInfo.
 */
public interface AiInfoList<I extends AiInfo<I>> {

   /** Returns the AiInfo at the specified index. */
   I get(int index);

   /** Returns the number of elements in this list. */
   int size();

   /** Returns an AiInfo stream from this list. */
   Stream<I> stream();

   /** Returns true if this list contains no items. */
   boolean isEmpty();
}
