package uk.co.mivotor.analyser.j.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.antlr.v4.runtime.tree.ErrorNode;

import uk.co.mivotor.analyser.j.a.a.Operator;
import uk.co.mivotor.utils.b.id2028457024;
import uk.co.mivotor.utils.b.id817838337;

/**
 * Builds an OrGroup from parse-tree events, holding the condition under construction in mutable
 * fields; one instance per parse.
 */
public final class SearchQueryListener<U extends SearchColumn> extends id2028457024 {

    private final ColumnIndex<U> columns;
    private final List<AndGroup<U>> andGroups = new ArrayList<>();

    /**
     * Stays VALID unless an event sets an error; later errors overwrite earlier ones except via
     * markUnsupported.
     */
    private SearchStatus status = SearchStatus.VALID;
    private OrGroup<U> result = null;

    private List<Condition<U>> terms = new ArrayList<>();
    private Condition<U> currentCondition = null;
    private Comparison<U> currentComparison = null;
    private ColumnRef<U> currentColumn = null;
    private Criterion<U> currentCriterion = null;
    private Operator currentOperation = null;
    /**
     * A holder of null, not a null holder, so criteria without a value still render.
     */
    private id currentValue = new id(null);

    private boolean caseSensitive = false;

    public SearchQueryListener(List<U> list) {
        this.columns = new ColumnIndex<>(list, SearchColumn::name);
    }

    public final OrGroup<U> result() {
        return result;
    }

    public final SearchStatus status() {
        return status;
    }

    @Override
    public final void visitErrorNode(ErrorNode node) {
        status = SearchStatus.PARSE_ERROR;
    }

    @Override
    public final void label() {
        status = SearchStatus.BAD_STRUCTURE;
    }

    @Override
    public final void name() {
        // Closes the current AND group; flushTerms skips empty groups.
        flushTerms();
    }

    @Override
    public final void id1792046545() {
        // Cleared per condition so a negation from the previous term is not reused.
        currentCondition = null;
        currentComparison = null;
    }

    @Override
    public final void id1162298492(uk.co.mivotor.utils.b.id134565044 ctx) {
        Optional<U> found = columns.find(ctx.getText());
        found.ifPresentOrElse(u -> currentColumn = new ColumnRef<>(u), () -> {
            // The column is nulled, so following type-checked operations also report unsupported,
            // but status remains MISSING_COLUMN.
            currentColumn = null;
            status = SearchStatus.MISSING_COLUMN;
        });
    }

    @Override
    public final void type() {
        status = SearchStatus.UNESCAPED_BRACKETS;
    }

    @Override
    public final void id950495942() {
        // Resets the criterion state, including case sensitivity, so nothing carries between
        // terms.
        currentCriterion = null;
        currentOperation = null;
        currentValue = new id(null);
        caseSensitive = false;
    }

    @Override
    public final void id2067973746() {
        currentOperation = new uk.co.mivotor.analyser.j.a.a.Equals();
    }

    @Override
    public final void id647078399() {
        // These operations apply only to string columns; a missing column also counts as
        // unsupported.
        if (currentColumn != null && currentColumn.column().type() == ColumnType.STRING) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.Contains();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void id736830734() {
        if (currentColumn != null && currentColumn.column().type() == ColumnType.STRING) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.StartsWith();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void id491830274() {
        if (currentColumn != null && currentColumn.column().type() == ColumnType.STRING) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.EndsWith();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void id453105914() {
        // Ordering operations need a comparable type: int, double or timestamp.
        if (currentColumn != null && currentColumn.column().type().isComparable()) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.LessThan();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void id1302779386() {
        if (currentColumn != null && currentColumn.column().type().isComparable()) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.GreaterThan();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void id134565044() {
        markUnsupported();
    }

    @Override
    public final void id536499388() {
        currentOperation = new uk.co.mivotor.analyser.j.a.a.IsEmpty();
    }

    @Override
    public final void id1162298492(uk.co.mivotor.utils.b.id950495942 ctx) {
        String text = ctx.getText();
        // Only a lone caret, ignoring surrounding whitespace, turns case sensitivity on.
        caseSensitive = text != null && "^".equals(text.strip());
    }

    @Override
    public final void id1162298492(id817838337 ctx) {
        currentValue = new id(ctx.getText());
    }

    @Override
    public final void id1525003046() {
        currentCriterion = new Criterion<>(currentOperation, currentValue, caseSensitive);
    }

    @Override
    public final void id1017830957() {
        currentComparison = new Comparison<>(currentColumn, currentCriterion);
    }

    @Override
    public final void id1369318439() {
        // Builds the comparison here if no comparison event came first, so negation always has
        // something to wrap.
        if (currentComparison == null) {
            currentComparison = new Comparison<>(currentColumn, currentCriterion);
        }

        currentCondition = new NegatedCondition<>(currentComparison);
    }

    @Override
    public final void id607020616() {
        // A plain comparison is used when no negation was applied; neither existing is a listener
        // bug.
        if (currentCondition == null) {
            if (currentComparison != null) {
                currentCondition = currentComparison;
            } else {
                throw new AssertionError("Failed to create literal");
            }
        }

        terms.add(currentCondition);
    }

    @Override
    public final void id606827368() {
        flushTerms();

        // The group list is shared with the result, not copied.
        result = new OrGroup<>(andGroups);
    }

    // Only the first error is kept
    private void markUnsupported() {
        if (status == SearchStatus.VALID) {
            status = SearchStatus.UNSUPPORTED_OPERATION;
        }
    }

    /**
     * Hands the list to the group and starts a new one, so the group is not changed afterwards.
     */
    private void flushTerms() {
        if (!terms.isEmpty()) {
            andGroups.add(new AndGroup<>(terms));
            terms = new ArrayList<>();
        }
    }
}
