/*
 * Walks an ANTLR parse tree of a search query, builds an OrGroup of AndGroups from it and records
 * a SearchStatus. For each condition, the enter and exit callbacks fill the current fields in tree
 * order: first the column name, then the operator, case flag and value, then the criterion,
 * comparison and optional negation. exitCondition then appends the finished condition to the
 * current terms. Entering an or-rule and finishing the parse each close those terms into one
 * AndGroup. result() stays null until exitParse and is built whatever the status, so status()
 * tells whether it can be used.
 */
package uk.co.mivotor.analyser.j.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;

import uk.co.mivotor.analyser.j.a.a.Operator;
import uk.co.mivotor.utils.parser.SearchParser;
import uk.co.mivotor.utils.parser.SearchParserBaseListener;

public final class SearchQueryListener<U extends SearchColumn> extends SearchParserBaseListener {

    private final ColumnIndex<U> columns;
    private final List<AndGroup<U>> andGroups = new ArrayList<>();

    /**
     * Error statuses overwrite one another as they are found, except UNSUPPORTED_OPERATION, which
     * only replaces VALID.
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
     * A criterion with no value rule, such as an emptiness test, keeps this null text, and
     * SqlBuilder treats a null value as accepted.
     */
    private EscapedText currentValue = new EscapedText(null);

    private boolean caseSensitive = false;

    public SearchQueryListener(List<U> list) {
        // Columns are found by name, not label, ignoring case and surrounding spaces.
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

    /**
     * A rule that the parser left on a syntax error is one too: where a query ends early, as it
     * does while it is typed, the parser adds no error node for it.
     */
    @Override
    public final void enterEveryRule(ParserRuleContext ctx) {
        if (ctx.exception != null) {
            status = SearchStatus.PARSE_ERROR;
        }
    }

    @Override
    public final void enterBadStructure(SearchParser.BadStructureContext ctx) {
        status = SearchStatus.BAD_STRUCTURE;
    }

    @Override
    public final void enterOr(SearchParser.OrContext ctx) {
        flushTerms();
    }

    @Override
    public final void enterCondition(SearchParser.ConditionContext ctx) {
        // Cleared so that a comparison or negation left over from an earlier condition is not
        // reused.
        currentCondition = null;
        currentComparison = null;
    }

    @Override
    public final void enterColumnName(SearchParser.ColumnNameContext ctx) {
        Optional<U> found = columns.find(ctx.getText());
        // An unknown column leaves currentColumn null; the type checks that follow then call
        // markUnsupported, which keeps MISSING_COLUMN in place.
        found.ifPresentOrElse(u -> currentColumn = new ColumnRef<>(u), () -> {
            currentColumn = null;
            status = SearchStatus.MISSING_COLUMN;
        });
    }

    @Override
    public final void enterUnescapedBracket(SearchParser.UnescapedBracketContext ctx) {
        status = SearchStatus.UNESCAPED_BRACKETS;
    }

    @Override
    public final void enterCriterion(SearchParser.CriterionContext ctx) {
        // Reset for each criterion, so an operator rejected below leaves currentOperation null in
        // the Criterion built on exit.
        currentCriterion = null;
        currentOperation = null;
        currentValue = new EscapedText(null);
        caseSensitive = false;
    }

    @Override
    public final void enterEqual(SearchParser.EqualContext ctx) {
        // Equals and IsEmpty are set for any column type, while the other operators check the type
        // here first.
        currentOperation = new uk.co.mivotor.analyser.j.a.a.Equals();
    }

    @Override
    public final void enterContains(SearchParser.ContainsContext ctx) {
        // Text-matching operators need a resolved STRING column.
        if (currentColumn != null && currentColumn.column().type() == ColumnType.STRING) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.Contains();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void enterStartsWith(SearchParser.StartsWithContext ctx) {
        if (currentColumn != null && currentColumn.column().type() == ColumnType.STRING) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.StartsWith();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void enterEndsWith(SearchParser.EndsWithContext ctx) {
        if (currentColumn != null && currentColumn.column().type() == ColumnType.STRING) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.EndsWith();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void enterLessThan(SearchParser.LessThanContext ctx) {
        // Ordering operators need a comparable type: INT, DOUBLE or TIMESTAMP.
        if (currentColumn != null && currentColumn.column().type().isComparable()) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.LessThan();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void enterGreaterThan(SearchParser.GreaterThanContext ctx) {
        if (currentColumn != null && currentColumn.column().type().isComparable()) {
            currentOperation = new uk.co.mivotor.analyser.j.a.a.GreaterThan();
        } else {
            markUnsupported();
        }
    }

    @Override
    public final void enterMatchesRegex(SearchParser.MatchesRegexContext ctx) {
        // Regular-expression matching is rejected for every column type.
        markUnsupported();
    }

    @Override
    public final void enterEmpty(SearchParser.EmptyContext ctx) {
        currentOperation = new uk.co.mivotor.analyser.j.a.a.IsEmpty();
    }

    @Override
    public final void enterCaseSensitivity(SearchParser.CaseSensitivityContext ctx) {
        String text = ctx.getText();
        // Only a caret, after spaces are stripped, turns on case sensitivity; for example, ' ^ '
        // gives true.
        caseSensitive = text != null && "^".equals(text.strip());
    }

    @Override
    public final void enterValue(SearchParser.ValueContext ctx) {
        // Keeps the raw token text as the value; Criterion uses its unescaped form for SQL and its
        // escaped form for display.
        currentValue = new EscapedText(ctx.getText());
    }

    @Override
    public final void exitCriterion(SearchParser.CriterionContext ctx) {
        // Built from whatever the callbacks above set, so a missing operator or value reaches the
        // Criterion as a null operator or null text.
        currentCriterion = new Criterion<>(currentOperation, currentValue, caseSensitive);
    }

    @Override
    public final void exitComparison(SearchParser.ComparisonContext ctx) {
        currentComparison = new Comparison<>(currentColumn, currentCriterion);
    }

    @Override
    public final void exitNegation(SearchParser.NegationContext ctx) {
        // Covers a negation whose comparison rule was not exited during this condition, building
        // the comparison from the current column and criterion.
        if (currentComparison == null) {
            currentComparison = new Comparison<>(currentColumn, currentCriterion);
        }

        currentCondition = new NegatedCondition<>(currentComparison);
    }

    @Override
    public final void exitCondition(SearchParser.ConditionContext ctx) {
        // A plain comparison is used when no negation was applied; neither existing is a listener
        // bug, unless the parser left the condition on a syntax error (a parse error, above).
        if (currentCondition == null) {
            if (currentComparison != null) {
                currentCondition = currentComparison;
            } else if (ctx.exception != null) {
                return;
            } else {
                throw new AssertionError("Failed to create literal");
            }
        }

        terms.add(currentCondition);
    }

    @Override
    public final void exitParse(SearchParser.ParseContext ctx) {
        flushTerms();

        // The OrGroup takes the listener's group list itself.
        result = new OrGroup<>(andGroups);
    }

    // Only the first error is kept
    private void markUnsupported() {
        if (status == SearchStatus.VALID) {
            status = SearchStatus.UNSUPPORTED_OPERATION;
        }
    }

    private void flushTerms() {
        // Empty term lists are skipped, so an or-rule entered before any condition adds no empty
        // AndGroup.
        if (!terms.isEmpty()) {
            andGroups.add(new AndGroup<>(terms));
            // A new list is needed because the AndGroup keeps the old one.
            terms = new ArrayList<>();
        }
    }
}
