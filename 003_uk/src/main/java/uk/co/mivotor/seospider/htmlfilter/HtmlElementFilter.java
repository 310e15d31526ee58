package uk.co.mivotor.seospider.htmlfilter;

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

/**
 * <p>
 * Base class for filter operations that visit each {@link Element} in the {@link org.jsoup.nodes.Document}
 * and invoke the method that is implemented by the subclass.
 * </p>
 */
public abstract class HtmlElementFilter implements NodeVisitor {
  private final Set<String> includedTags;
  private final Set<List<String>> includedClassSets;
  private final Set<String> includedIds;
  /**
   * Stack of currently open enclosing tags that occur as values in tagSubstitutions; an element
   * mapped to one of them is removed while it is open.
   */
  private final Deque<String> openTags = new ArrayDeque<>();

  HtmlElementFilter(HtmlElementListsConfig lists) {
    includedTags = lists.getHtmlTags().getItems();
    // Each configured class entry is split on whitespace into a list, so "a b" requires both
    // classes on one element, in any order.
    includedClassSets = lists.getHtmlClasses().getItems().stream()
        .map(classes -> List.of(classes.split("\\s+")))
        .collect(HashSet::new, HashSet::add, HashSet::addAll);
    includedIds = lists.getHtmlIds().getItems();
  }

  @Override
  public void head(@Nonnull Node node, int depth) {
    if (node instanceof Element) {
      Element element = (Element) node;
      enterElement(element, depth);

      // Remove elements nested inside the tag they are mapped to, e.g. a title inside an svg
      String substitution = HtmlElementCleaner.tagSubstitutions.get(element.tagName());
      // The element is removed after enterElement has already run for it, so subclasses still see
      // it.
      if (substitution != null && openTags.contains(substitution)) {
        element.remove();
      }

      if (HtmlElementCleaner.tagSubstitutions.containsValue(element.tagName())) {
        // Pushed after the check, so a tag is never treated as nested inside itself.
        openTags.add(element.tagName());
      }
    }
  }

  @Override
  public void tail(@Nonnull Node node, int depth) {
    if (node instanceof Element) {
      Element element = (Element) node;
      exitElement(element, depth);

      if (HtmlElementCleaner.tagSubstitutions.containsValue(element.tagName())) {
        // Removes one occurrence, which keeps the count right for nested tags of the same name.
        openTags.removeFirstOccurrence(element.tagName());
      }
    }
  }

  /**
   * Called when an {@link Element} is entered.
   */
  protected abstract void enterElement(@Nonnull Element element, int depth);

  /**
   * Called when an {@link Element} is left.
   */
  protected abstract void exitElement(@Nonnull Element element, int depth);

  /**
   * Whether the element's tag, id or set of classes is in the configured lists.
   */
  final boolean matches(Element element) {
    // A class set matches when the element carries all of its classes; extra classes on the
    // element do not prevent a match.
    return includedTags.contains(element.tagName())
        || includedIds.contains(element.id())
        || includedClassSets.stream()
        .anyMatch(List.of(element.className().split("\\s+"))::containsAll);
  }
}
