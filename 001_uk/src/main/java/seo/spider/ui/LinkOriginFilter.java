/*
 * Fixed set of link filters, each pairing a translated label with a test on a link's origin. ALL
 * accepts every link, and each other constant matches exactly one LinkOrigin value.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.Filter;
import uk.co.mivotor.utils.progress.Predicates;

/* package-private */ enum LinkOriginFilter {
  ALL(new Filter<>(Messages.translate("link_origin.filter.all"), Predicates.alwaysTrue())),
  ADDED_BY_JAVASCRIPT(new Filter<>(Messages.translate("linkorigin.js"), (link) -> {
    return link.getOrigin() == LinkOrigin.JS;
  })),
  HTML_ONLY(new Filter<>(Messages.translate("linkorigin.html"), (link) -> {
    return link.getOrigin() == LinkOrigin.HTML;
  })),
  HTML_AND_JAVASCRIPT(new Filter<>(Messages.translate("linkorigin.html_and_js"), (link) -> {
    return link.getOrigin() == LinkOrigin.HTML_AND_JS;
  })),
  DYNAMICALLY_LOADED(new Filter<>(Messages.translate("linkorigin.dynamically_loaded"), (link) -> {
    return link.getOrigin() == LinkOrigin.DYNAMICALLY_LOADED;
  }));

  private final Filter<Link> predicate;

  LinkOriginFilter(final Filter<Link> predicate) {
    this.predicate = predicate;
  }

  /**
   * Builds a new mutable LinkedList on each call, holding the filters in declaration order with
   * ALL first.
   */
  static List<Filter<Link>> getFilters() {
    return Stream.of(values()).map((v) -> v.predicate).collect(Collectors.toCollection(LinkedList::new));
  }
}
