/*
 * Base of the structured-data tree. Each node has a prefix and a name, a list of the Requirement
 * items found for it, and a set of StructuredDataType values. The issue counts split items by
 * severity and by whether they are ShapeIssue items, so callers can total node-level and
 * leaf-level findings separately. Subclasses supply getText and accept, and toString renders a
 * node by running a StringVisitor through accept.
 */
package uk.co.mivotor.seospider.structured.data.nodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import uk.co.mivotor.seospider.structured.data.nodes.visitor.NodeVisitor2;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.StringVisitor;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.seospider.structured.data.issues.DetectedIssue;

public abstract class StructuredNode {

    private static String VALUE_SEPARATOR = ": ";

    private final String prefix;
    private final String name;
    /**
     * Ordered and open to duplicates. getItems returns this list itself, so changes made through
     * it show in every count below.
     */
    private final List<Requirement> items = new ArrayList<>();
    /**
     * An EnumSet holds each type once and iterates in the enum's declaration order.
     */
    private final Set<StructuredDataType> types = EnumSet.noneOf(StructuredDataType.class);

    /**
     * Starts false and is only ever set to true, by expand.
     */
    private boolean expanded;

    /**
     * Both stay null until set, and getTitle reports an unset title as an empty Optional.
     */
    private String label;
    private String title;

    /**
     * Package-private, so only node classes in this package can extend it.
     */
    StructuredNode(final String prefix, final String name) {
        this.prefix = prefix;
        this.name = name;
        this.label = null;
        this.title = null;
    }

    public final String getQualifiedName() {
        return prefix + name;
    }

    public String getName() {
        return name;
    }

    public final String getPrefix() {
        return prefix;
    }

    public String getDisplayName() {
        return getName();
    }

    /**
     * Unlike hasIssues, this also counts info items.
     */
    public final boolean hasItems() {
        if (!items.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Info-only items do not count as issues, so they do not cause a tree expansion.
     */
    public final boolean hasIssues() {
        return items.stream()
                    .anyMatch(item -> item.isError() || item.isWarning());
    }

    /**
     * ShapeIssue items are left out here and counted apart by countErrorLeaves, so the two counts
     * never include the same item.
     */
    public final long countErrors() {
        return items.stream()
                    .filter(Requirement::isError)
                    .filter(item -> (item instanceof ShapeIssue == false))
                    .count();
    }

    public final long countWarnings() {
        return items.stream()
                    .filter(Requirement::isWarning)
                    .filter(item -> (item instanceof ShapeIssue == false))
                    .count();
    }

    /**
     * Only ShapeIssue items, the complement of countErrors for error items.
     */
    public final long countErrorLeaves() {
        return items.stream()
                    .filter(Requirement::isError)
                    .filter(ShapeIssue.class::isInstance)
                    .count();
    }

    public final long countWarningLeaves() {
        return items.stream()
                    .filter(Requirement::isWarning)
                    .filter(ShapeIssue.class::isInstance)
                    .count();
    }

    /**
     * Counts every info item, whether it is a ShapeIssue or not.
     */
    public final long countUnknownItems() {
        return items.stream()
                    .filter(Requirement::isInfo)
                    .count();
    }

    /**
     * Expanding is used to bubble up the parents of children within the tree, which have to be
     * expanded when a child node is expanded.
     */
    public final void expand() {
        expanded = true;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Types already present are ignored by the set.
     */
    public final void addTypes(final Collection<StructuredDataType> newTypes) {
        types.addAll(newTypes);
    }

    public final boolean hasTypes() {
        if (!types.isEmpty()) {
            return true;
        }
        return false;
    }

    public final Set<StructuredDataType> getTypes() {
        // A read-only view, not a copy, so later addTypes calls show through it.
        return Collections.unmodifiableSet(types);
    }

    // the node's own types plus the types of its error and warning items
    public final Set<StructuredDataType> getAllTypes() {
        // The field is an EnumSet, so copyOf works even when it is empty. The copy keeps the rules
        // added below out of the node's own types.
        final EnumSet<StructuredDataType> allTypes = EnumSet.copyOf(types);
        items.stream()
             .filter(item -> (item.isError() || item.isWarning()))
             .map(Requirement::getRule)
             .forEach(allTypes::add);
        return allTypes;
    }

    public void addItem(final Requirement item) {
        items.add(item);
    }

    public final List<Requirement> getItems() {
        return items;
    }

    public final List<Requirement> getItemsOfType(final StructuredDataType type) {
        // Rules are enum constants, so an identity comparison matches them.
        return items.stream().filter(item -> (item.getRule() == type)).toList();
    }

    public final List<StructuredDataType> getTypeList() {
        // Takes only DetectedIssue items, of any severity, so the list may repeat a rule.
        return items.stream()
                    .filter(DetectedIssue.class::isInstance)
                    .map(Requirement::getRule)
                    .toList();
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public final Optional<String> getTitle() {
        return Optional.ofNullable(title);
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Relies on each subclass's accept calling the visitor overload for its own type.
        accept(new StringVisitor(builder));
        return builder.toString();
    }

    public abstract String getText();

    public abstract void accept(NodeVisitor2 visitor);
}
