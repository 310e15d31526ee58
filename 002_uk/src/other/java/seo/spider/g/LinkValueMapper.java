package seo.spider.g;

import java.util.function.Function;

import uk.co.mivotor.seospider.data.id1801461608;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Maps some values from a link to a suitable column type
 *
 */
interface LinkValueMapper {

  /**
   * Returns the value for the link column.
   *
   * @param core lookup of data by string
   * @param outlink the link
   * @param follow the follow flag
   * @return the map value
   */
  Object apply(
      Function<String, id995128248> core,
      id1801461608 outlink,
      boolean follow);
}
