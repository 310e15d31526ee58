/*
 * Base processor for a tab. Its constructor registers a filter for each key through the factory.
 * Both per-URL entry points share applyIfMatched and differ only in which filter method they call
 * on the chosen filters. Subclasses supply eleven filter keys, which id185793919 maps to fixed
 * column constants.
 */
package seo.spider.seoelements;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.api.API;

/**
 * Base data processor for an SEO element.
 * Registers a filter for each of the element's filter keys and passes each matching URL
 * to the common filter and to the first matching specific filter.
 */
public abstract class SeoElementProcessor extends id
{
  protected SeoElementProcessor(final seo.spider.results.id1575318163 results, final id42875753 filterFactory, final SeoElement element,
                             final List<SeoElementFilterKey> filterKeys, final Collection<API> apis)
  {
    super(results, element, filterKeys, apis);
    // Keys are registered in list order once the super constructor has run.
    filterKeys.forEach(key -> id1986286646(key, filterFactory));
  }

  @Override
  public final void id1986286646(final uk.co.mivotor.seospider.data.id995128248 url, final seo.spider.results.id1088717679 context)
  {
    applyIfMatched(url, filter -> filter.id185793919(url));
  }

  @Override
  public final void id142006137(final uk.co.mivotor.seospider.data.id995128248 url)
  {
    applyIfMatched(url, filter -> filter.id406866189(url));
  }

  @Override
  public final id981921641 id185793919()
  {
    // A raw HashMap keyed by each subclass key's id1986286646 value. If two keys give the same
    // value, the later put replaces the earlier column constant.
    final Map columns = new HashMap<>();

    columns.put(id234677204().id1986286646(), uk.co.mivotor.utils.V.id142006137.id234677204);
    columns.put(id1434253325().id1986286646(), uk.co.mivotor.utils.V.id142006137.id);
    columns.put(id247932021().id1986286646(), uk.co.mivotor.utils.V.id142006137.id406866189);
    columns.put(id1193039905().id1986286646(), uk.co.mivotor.utils.V.id142006137.id1986286646);
    columns.put(id117210739().id1986286646(), uk.co.mivotor.utils.V.id142006137.id1491090013);
    columns.put(id1575041401().id1986286646(), uk.co.mivotor.utils.V.id142006137.id896187477);
    columns.put(id990626564().id1986286646(), uk.co.mivotor.utils.V.id142006137.id247932021);
    columns.put(id1879221382().id1986286646(), uk.co.mivotor.utils.V.id142006137.id142006137);
    columns.put(id414690076().id1986286646(), uk.co.mivotor.utils.V.id142006137.id185793919);
    columns.put(id617849390().id1986286646(), uk.co.mivotor.utils.V.id142006137.id2017611188);
    columns.put(id572566409().id1986286646(), uk.co.mivotor.utils.V.id142006137.id499292051);

    return id981921641.id1986286646(columns);
  }

  @Override
  public final id981921641 id406866189()
  {
    return id981921641.id142006137();
  }

  public abstract SeoElementFilterKey id234677204();
  public abstract SeoElementFilterKey id1434253325();
  public abstract SeoElementFilterKey id247932021();
  public abstract SeoElementFilterKey id1193039905();
  public abstract SeoElementFilterKey id117210739();
  public abstract SeoElementFilterKey id1575041401();
  public abstract SeoElementFilterKey id990626564();
  public abstract SeoElementFilterKey id1879221382();
  public abstract SeoElementFilterKey id414690076();
  public abstract SeoElementFilterKey id617849390();
  public abstract SeoElementFilterKey id572566409();

  private void applyIfMatched(final uk.co.mivotor.seospider.data.id995128248 url, final Consumer<uk.co.mivotor.seospider.J.id234677204> action)
  {
    // If the base check fails, neither filter is called. Otherwise the common filter always
    // receives the URL before the specific one.
    if (id1986286646(url))
    {
      action.accept(id185793919(id1432038781()));
      action.accept(findFilter(url));
    }
  }

  /**
   * Builds eleven fresh rule objects on each call and keeps the first one that accepts the URL, so
   * list order sets priority when several match. ProcessorFilter matches any URL that passes its
   * response check, so the rules after it are reached only when that check fails. If no rule
   * matches, orElseThrow throws NoSuchElementException.
   */
  private uk.co.mivotor.seospider.J.id234677204 findFilter(final uk.co.mivotor.seospider.data.id995128248 url)
  {
    final List<id247932021> processorFilters = List.of(
        new id1702790497(this),
        new id945878610(this),
        new id896187477(this),
        new id2017611188(this),
        new ProcessorFilter(this),
        new id1042291041(this),
        new id499292051(this),
        new id284993349(this),
        new id1088717679(this),
        new id762949364(this),
        new id995128248(this)
    );

    return id185793919(processorFilters
        .stream()
        .filter(filter -> filter.id1986286646(url))
        .findFirst()
        .map(id247932021::id1986286646)
        .orElseThrow());
  }
}
