/*
 * Wraps raw text as a one-term query against a single column. It uses that column's own default
 * operator and is never negated. QueryParser uses it as the fallback when the text is not query
 * syntax.
 */
package uk.co.mivotor.seospider.query;

import java.util.function.Predicate;

import uk.co.mivotor.seospider.query.model.Column;
import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.query.model.Criterion;
import uk.co.mivotor.seospider.query.model.Term;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class SimpleQuery<T, U extends Column2<T>> implements Query<T> {

    private final Term<T, U> proposition;

    private SimpleQuery(String str, U uVar) {
        // Criterion.create escapes quotes and backslashes in the text. A null column throws
        // NullPointerException at getStatus.
        Criterion<T, U> create = Criterion.create(uVar.getStatus(), str, false);
        Column c = new Column(uVar);
        this.proposition = new Term<>(c, create);
    }

    public static <T, U extends Column2<T>> Query<T> create(String str, U uVar) {
        // Null or blank text gives an EmptyQuery, so every SimpleQuery holds non-blank text.
        return (str == null || str.isBlank()) ? new EmptyQuery<>() : new SimpleQuery<>(str, uVar);
    }

    public final Term<T, U> getProposition() {
        return this.proposition;
    }

    @Override
    public final Predicate<T> toPredicate() {
        return this.proposition.toPredicate();
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("SimpleQuery", this).appendField("mProposition", this.proposition).toString();
    }
}
