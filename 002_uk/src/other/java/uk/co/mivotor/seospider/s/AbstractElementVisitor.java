/*
 * Base jsoup NodeVisitor for the element strippers. head passes each Element to the subclass's
 * onEnter and then applies the fixed parent rules, and tail passes it to onExit and then pops it
 * from the open-tag deque. matches lets subclasses test an element against the configured tag
 * names, ids and class groups.
 */
package uk.co.mivotor.seospider.s;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

import seo.spider.config.HtmlElementListsConfig;

public abstract class AbstractElementVisitor implements NodeVisitor {

  private final Set<String> tagNames;
  private final Set<List<String>> classGroups;
  private final Set<String> idNames;

  // we track start tags of interest to determine
  // what to strip underneath
  private final Deque<String> openTags = new ArrayDeque<>();

  AbstractElementVisitor(final HtmlElementListsConfig config) {
    this.tagNames = config.tags().names();
    // Each configured class entry is split on whitespace into one group, so "nav main" becomes
    // [nav, main], and the set drops duplicate groups.
    this.classGroups = config.classes().names()
        .stream()
        .map(group -> {
          String[] names = group.split("\\s+");
          return List.of(names);
        })
        .collect(
            HashSet::new,
            Set::add,
            AbstractCollection::addAll
        );
    this.idNames = config.ids().names();
  }

  @Override
  public void head(@Nonnull final Node node, final int depth) {
    if (node instanceof Element el) {
      // onEnter runs before the parent check, so the subclass still sees an element that the check
      // then removes.
      onEnter(el, depth);
      tagRequiredParents(el);
    }
  }
  @Override
  public void tail(@Nonnull final Node node, int depth) {
    if (node instanceof Element el) {
      onExit(el, depth);
      removeTagRequirements(el);
    }
  }

  protected abstract void onEnter(
      @Nonnull final Element element,
      final int depth
  );

  protected abstract void onExit(
      @Nonnull final Element element,
      final int depth
  );

  final boolean matches(final Element el) {
    // A class group matches only when the element has every class in it: "main nav footer" matches
    // [nav, main] but not [nav, side].
    return tagNames.contains(el.tagName())
        || idNames.contains(el.id())
        || classGroups.stream().anyMatch(
            List.of(el.className().split("\\s+"))::containsAll
        );
  }

  private void tagRequiredParents(final Element el) {
    String name;
    // A title is removed while an svg is open, and an a, img or amp-img is removed while a script
    // is open; svg and script elements are themselves pushed so later children can be checked.
    if ((name = ElementStripper.requiredParents.get(el.tagName())) != null
        && openTags.contains(name)) {
      el.remove();
    }
    if (ElementStripper.requiredParents.containsValue(el.tagName())) {
      openTags.add(el.tagName());
    }
  }

  private void removeTagRequirements(Element el) {
    if (ElementStripper.requiredParents.containsValue(el.tagName())) {
      // Only one occurrence is dropped, so with nested scripts the deque still holds a script
      // until the outer one closes.
      openTags.removeFirstOccurrence(el.tagName());
    }
  }
}
