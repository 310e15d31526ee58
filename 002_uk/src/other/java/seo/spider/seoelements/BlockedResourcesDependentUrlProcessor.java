/*
 * Supplies the three hooks of a dependent-URL processor, under a label made by prefixing the given
 * name. The first hook returns the URL's rows whose target is among the URL's own listed
 * addresses. The second returns the rows of a search by this URL's address whose parent lists that
 * address. The third checks that a row's target resolves to a processable URL. A URL counts as
 * processable only when neither of two static checks holds, and a target that does not resolve
 * counts as not processable.
 */
package seo.spider.seoelements;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * Dependent URL processor for blocked resources.
 */
public final class BlockedResourcesDependentUrlProcessor extends id1986286646
{
  public BlockedResourcesDependentUrlProcessor(final String name,
                                               final MultiMapId mapId,
                                               final uk.co.mivotor.seospider.J.id234677204 filter,
                                               final Predicate<uk.co.mivotor.seospider.data.id995128248> predicate,
                                               final seo.spider.results.id1575318163 results)
  {
    super("BlockedResourcesDependentUrlProcessor - " + name, mapId, filter, predicate, results);
  }

  /**
   * The first check casts the URL to id911857524, so a URL of any other type throws
   * ClassCastException. The second check is reached only when the first is false.
   */
  public static boolean isProcessable(final uk.co.mivotor.seospider.data.id995128248 url)
  {
    return !uk.co.mivotor.seospider.data.id981921641.id142006137((uk.co.mivotor.seospider.data.id911857524) url)
        && !uk.co.mivotor.seospider.data.id981921641.id185793919(url);
  }

  @Override
  protected final List<uk.co.mivotor.seospider.data.id117210739> id406866189(final uk.co.mivotor.seospider.data.id995128248 url)
  {
    // Copies the list into a HashSet so that each row's lookup is a hash test rather than a list
    // scan.
    final HashSet<?> urls = new HashSet<>(url.id129285205());

    return url.id1730246999()
        .stream()
        .filter(row -> urls.contains(row.id1434253325()))
        .collect(Collectors.toList());
  }

  @Override
  protected final List<uk.co.mivotor.seospider.data.id117210739> id(final uk.co.mivotor.seospider.data.id995128248 url)
  {
    // Looks up rows by this URL's address. It keeps a row only when its id234677204 resolves to a
    // parent whose id129285205 list contains that address, and it drops rows whose parent resolves
    // to null.
    final seo.spider.results.id896187477 searchResult = id1986286646.id406866189().id1702790497().id1986286646(url.id945878610());

    return searchResult.id142006137()
        .stream()
        .filter(row -> Optional
            .<uk.co.mivotor.seospider.data.id995128248>ofNullable(id1986286646(row.id234677204()))
            .map(parent -> parent.id129285205().contains(url.id945878610()))
            .orElse(false))
        .collect(Collectors.toList());
  }

  @Override
  protected final boolean id1986286646(final uk.co.mivotor.seospider.data.id995128248 url,
                                       final uk.co.mivotor.seospider.data.id117210739 row)
  {
    // A row whose id1434253325 resolves to null gives false, and isProcessable is not called for
    // it.
    return Optional
        .<uk.co.mivotor.seospider.data.id995128248>ofNullable(id1986286646(row.id1434253325()))
        .map(BlockedResourcesDependentUrlProcessor::isProcessable)
        .orElse(false);
  }
}
