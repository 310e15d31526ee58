package uk.co.mivotor.seospider.linkpath;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Element;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Path of nodes from just below the content area element down to the link element, outermost
 * first.
 */
public final class LinkPath {
   private static final Logger logger = LogManager.getLogger(LinkPath.class);
   private final Deque<LinkPathNode> nodes = new LinkedList<>();

   /**
    * Build a LinkPath by traversing from the target element to the root.
    * Stops at the first ancestor matching the content area element.
    */
   public static LinkPath buildPath(Element targetElement, String contentAreaElementName) {
      LinkPath path = new LinkPath();
      Element root = targetElement.ownerDocument().root();

      try {
         LinkPathNode currentNode = nodeFor(targetElement);

         // get out if first node matches the content area element
         if (contentAreaElementName.equals(currentNode.getElementName())) {
            return path;
         }

         path.nodes.addLast(currentNode);
         Element current = targetElement.parent();

         // The loop runs until the document root, so a missing content area element gives a path
         // from the top-level element down.
         while (current != root) {
            currentNode = nodeFor(current);
            // stop at the content area element
            if (contentAreaElementName.equals(currentNode.getElementName())) {
               break;
            }
            // Ancestors are prepended so the deque stays ordered outermost to innermost.
            path.nodes.addFirst(currentNode);
            current = current.parent();
         }
      } catch (StackOverflowError e) {
         logger.warn(() -> "Stack Overflow getting link path");
         logger.trace(() -> e, e);

         // return whatever has been collected so far
      }

      return path;
   }

   /**
    * Adds an id, class and index only as far as needed to tell the element apart from same-tag
    * siblings.
    */
   private static LinkPathNode nodeFor(Element e) {
      LinkPathNodeBuilder nodeBuilder = new LinkPathNodeBuilder(e.tagName());

      String idValue = e.attr("id");
      String classValue = singleClassName(e);

      Element parent = e.parent();
      if (parent != null) {
         // Find similar elements to decide how best to locate this element
         List<Element> siblings = parent.children().stream()
               .filter(c -> c.tagName().equals(e.tagName()))
               .collect(Collectors.toList());

         // An id is used only when other siblings share the tag; siblings left after filtering by
         // id still need further narrowing.
         if (!idValue.isEmpty() && siblings.size() > 1) {
            // ID present and other siblings share the tag, so narrow them down by ID
            nodeBuilder.withIdValue(idValue);
            siblings.removeIf(c -> !idValue.equals(c.attr("id")));
         }

         // The class is used only when no remaining sibling carries it among other classes,
         // because the exact @class and CSS class matches would then disagree about which elements
         // match.
         if (classValue != null
               && siblings.size() > 1
               && siblings.stream().noneMatch(s -> hasDistinctClass(s, classValue))) {
            nodeBuilder.withClassValue(classValue);
            siblings.removeIf(c -> !classValue.equals(c.attr("class")));
         }

         // The index is 1-based among the siblings left after filtering, matching both XPath
         // predicates and nth-of-type.
         if (siblings.size() > 1) {
            nodeBuilder.withIndex(siblings.indexOf(e) + 1);
         }
      }

      return nodeBuilder.build();
   }

   /**
    * @return an XPath representation of this LinkPath that starts from an empty root and continues by
    * appending each LinkPathNode as an operation: i.e. //div[@id='foo']/p
    */
   public final String toXPath() {
      StringBuilder builder = new StringBuilder();
      // An empty path yields an empty string rather than "/".
      if (!this.nodes.isEmpty()) {
         // The extra leading slash makes the first step a descendant search, e.g. "//div/p", since
         // the path does not start at the root.
         builder.append("/");
         nodes.stream()
               .map(LinkPathNode::toXPath)
               .forEach(path -> builder.append("/").append(path));
      }

      return builder.toString();
   }

   /**
    * @return a CSS representation of this LinkPath that starts from the root and continues by
    * appending each LinkPathNode as an operation: i.e. div#foo:nth-of-type(2) > p
    */
   public final String toCssSelector() {
      return nodes.stream().map(LinkPathNode::toCssSelector).collect(Collectors.joining(" > "));
   }

   @Override
   public final String toString() {
      return new StyledToStringBuilder("LinkPath", this)
            .appendField("mPath", nodes)
            .toString();
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o == null || getClass() != o.getClass()) {
         return false;
      }

      LinkPath nodePath = (LinkPath)o;

      return new EqualsBuilder()
            .append(nodes, nodePath.nodes)
            .isEquals();
   }

   @Override
   public final int hashCode() {
      return new HashCodeBuilder(17, 37)
            .append(nodes)
            .toHashCode();
   }

   /**
    * Returns null unless the element has exactly one class, so multi-class elements are never
    * narrowed by class.
    */
   private static String singleClassName(Element e) {
      Set<String> classNames = e.classNames();
      if (classNames.size() == 1) {
         // only one class, use the single name
         return e.className();
      }

      return null;
   }

   private static boolean hasDistinctClass(Element e, String classValue) {
      try {
         // jsoup's hasClass() is not very strict. If this element has additional classes (i.e, "foo foo2")
         // it will still return true for "foo".
         return e.hasClass(classValue) && !classValue.equals(e.attr("class"));
      } catch (PatternSyntaxException pse) {
         // assume we can't "safely" access the element using this node
         return true;
      }
   }

}
