/*
 * Base for structured data validation issues: each holds a category, the field names it concerns
 * and a Severity, and each subclass supplies message(). Shared helpers turn these into text:
 * toString prefixes the category, fieldNamesText quotes and joins the fields, and requirementLabel
 * maps severity to a word. equals and hashCode compare category name, severity and field names,
 * and subclasses extend both with their own fields.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public abstract class Issue {

    private final id1986286646 category;
    /**
     * Stored as given, not copied, so later changes to the caller's list show up in fieldNames(),
     * the message text and equality.
     */
    private final List<String> fieldNames;
    private final Severity severity;

    Issue(final id1986286646 category, final List<String> fieldNames, final Severity severity) {
        this.category = category;
        this.fieldNames = fieldNames;
        this.severity = severity;
    }

    @Override
    public String toString() {

        return String.format("%s: %s", category, message());
    }

    public id1986286646 category() {
        return category;
    }

    public String categoryName() {
        return category.id1986286646();
    }

    public final String key() {
        return category.id185793919();
    }

    public final List<String> fieldNames() {
        return fieldNames;
    }

    public final String fieldNamesText() {
        return joinQuoted(fieldNames);
    }

    /**
     * Example: [name, url] gives 'name' or 'url'; an empty list gives an empty string.
     */
    static String joinQuoted(final List<String> toJoin) {
        return toJoin.stream()
                .map(s -> String.format("'%s'", s))
                .collect(Collectors.joining(" or "));
    }

    public boolean isError() {
        return severity == Severity.ERROR;
    }

    public boolean isWarning() {
        return severity == Severity.WARNING;
    }

    public boolean isInfo() {
        return severity == Severity.INFO;
    }

    public Severity severity() {
        return severity;
    }

    public abstract String message();

    /**
     * ERROR gives required; WARNING and INFO both give recommended.
     */
    final String requirementLabel() {
        return isError() ? "required" : "recommended";
    }

    @Override
    public int hashCode() {
        // Hashes the severity's translated text instead of the constant; each constant holds one
        // text, so equal issues still hash alike.
        return new HashCodeBuilder(19, 71).append(categoryName()).append(severity.id1986286646()).append(fieldNames).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (obj instanceof Issue) {
            final Issue that = (Issue) obj;
            result = new EqualsBuilder().append(this.categoryName(), that.categoryName())
                    .append(this.severity, that.severity)
                    .append(this.fieldNames, that.fieldNames).isEquals();
        }
        return result;
    }
}
