/*
 * Base for one named entry of a parsed document: a prefix and local name, an optional language and
 * datatype, a flag, and a list of id185793919 findings attached as children. The counting methods
 * split those findings by whether they answer true to id247932021 or id499292051, and by whether
 * they are id1986286646 instances. Subclasses supply visitor dispatch and a rendered value, and
 * toString runs an id1491090013 visitor over the node.
 */
package uk.co.mivotor.seospider.structured.data.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.structured.data.a.b.id1491090013;
import uk.co.mivotor.seospider.structured.data.a.b.id945878610;
import uk.co.mivotor.seospider.structured.data.d.c.id185793919;
import uk.co.mivotor.seospider.structured.data.d.c.id1986286646;
import uk.co.mivotor.seospider.structured.data.d.c.id499292051;

public abstract class Node {

    private static final String SEPARATOR = ": ";

    private final String prefix;
    private final String localName;
    /**
     * Findings about this node, kept in the order they were added; each query below scans this
     * list again on every call.
     */
    private final List<id185793919> children = new ArrayList<>();

    private boolean flagged = false;
    private String datatype = null;
    private String language = null;

    Node(final String prefix, final String localName) {
        this.prefix = prefix;
        this.localName = localName;
    }

    /**
     * Plain concatenation with nothing between the parts, so prefix "ex:" and local name "name"
     * give "ex:name".
     */
    public final String getFullName() {
        return prefix + localName;
    }

    public String getLocalName() {
        return localName;
    }

    public final String getPrefix() {
        return prefix;
    }

    /**
     * Defaults to the local name; subclasses can override this to key on something else.
     */
    public String getKey() {
        return getLocalName();
    }

    public final boolean hasChildren() {
        return !children.isEmpty();
    }

    public final boolean hasAnyIssue() {
        // True if any child is an error or a warning.
        return children.stream().anyMatch(c -> c.id247932021() || c.id499292051());
    }

    /**
     * Leaves out id1986286646 instances, which countDirectErrors counts instead. For example,
     * three error children, one of which is an id1986286646, give 2 here and 1 there.
     */
    public final long countErrors() {
        return children.stream().filter(id185793919::id247932021).filter(it -> !(it instanceof id1986286646)).count();
    }

    public final long countWarnings() {
        return children.stream().filter(id185793919::id499292051).filter(it -> !(it instanceof id1986286646)).count();
    }

    public final long countDirectErrors() {
        return children.stream().filter(id185793919::id247932021).filter(id1986286646.class::isInstance).count();
    }

    /**
     * Same split as countDirectErrors, applied to warnings; the two warning counts together equal
     * all warning children.
     */
    public final long countDirectWarnings() {
        return children.stream().filter(id185793919::id499292051).filter(id1986286646.class::isInstance).count();
    }

    public final long countMatching() {
        return children.stream().filter(id185793919::id1491090013).count();
    }

    public final void markFlagged() {
        this.flagged = true;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    public void addChild(final id185793919 child) {
        children.add(child);
    }

    /**
     * Returns the live list, so a caller that changes it changes this node's findings and counts.
     */
    public final List<id185793919> getChildren() {
            return children;
    }

    /**
     * Uses reference equality, so a child matches only when its id185793919 value is the same
     * instance as the argument.
     */
    public final List<id185793919> getChildrenByType(final uk.co.mivotor.seospider.structured.data.d.id1986286646 type) {
        return children.stream()
                .filter(s -> s.id185793919() == type)
                .toList();
    }

    /**
     * Selects children by their class being id499292051, not by the id499292051 check used in
     * countWarnings, and returns each one's id185793919 kind in list order.
     */
    public final List<uk.co.mivotor.seospider.structured.data.d.id1986286646> getChildKinds() {
        return children.stream()
                .filter(id499292051.class::isInstance)
                .map(id185793919::id185793919)
                .toList();
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * The Optional is empty when no language was set or it was set to null.
     */
    public final Optional<String> getLanguage() {
        return Optional.ofNullable(language);
    }

    public void setDatatype(final String datatype) {
        this.datatype = datatype;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The text depends on the subclass's accept, which picks the visitor overload that writes
        // into the buffer.
        accept(new id1491090013(sb));
        return sb.toString();
    }

    public abstract void accept(id945878610 visitor);

    public abstract String render();
}
