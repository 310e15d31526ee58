package uk.co.mivotor.seospider.query.expression;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;

import uk.co.mivotor.seospider.query.match.ContainsOperator;
import uk.co.mivotor.seospider.query.match.EndsWithOperator;
import uk.co.mivotor.seospider.query.match.EqualsOperator;
import uk.co.mivotor.seospider.query.match.GreaterThanOperator;
import uk.co.mivotor.seospider.query.match.IsEmptyOperator;
import uk.co.mivotor.seospider.query.match.LessThanOperator;
import uk.co.mivotor.seospider.query.match.MatchOperator;
import uk.co.mivotor.seospider.query.match.RegexOperator;
import uk.co.mivotor.seospider.query.match.StartsWithOperator;
import uk.co.mivotor.utils.parser.SearchParser;
import uk.co.mivotor.utils.parser.SearchParserBaseListener;

/**
 * Builds an {@link OrQuery} from the events of one walk over a parsed advanced search, e.g.
 * {@code [Address] Contains 'blog' And [Status Code] Not Equals '200'}. One instance per parse:
 * the condition under construction is held in fields.
 */
public final class QueryListener<T, U extends QueryColumn<T>> extends SearchParserBaseListener {

	/** Columns are found by the name a query writes in square brackets, ignoring case. */
	private final ColumnIndex<U> columns;
	/**
	 * One entry per And group, in the order the Or branches appear in the query.
	 */
	private final List<AndQuery<T, U>> andQueries = new ArrayList<>();
	/** Names in square brackets that match no column, in the order they were met. */
	private final List<String> hints = new ArrayList<>();

	/** Stays VALID unless an event reports an error; a later error replaces an earlier one. */
	private ParseStatus status = ParseStatus.VALID;
	/**
	 * Null until exitParse runs; it is set there even when the status is not VALID.
	 */
	private OrQuery<T, U> query = null;

	/**
	 * Replaced with a new list on flush rather than cleared, so a list already handed to an
	 * AndQuery is never emptied afterwards.
	 */
	private List<Expression<T, U>> clauses = new ArrayList<>();
	private ColumnGroup<U> currentColumns = null;
	private MatchOperator currentOperator = null;
	/** Kept as written, escapes included: {@link Term} stores its text in that form. */
	private String currentValue = null;
	private boolean caseSensitive = false;
	private Condition<T, U> currentCondition = null;

	public QueryListener(List<U> columns) {
		this.columns = new ColumnIndex<>(columns, QueryColumn::getDisplayName);
	}

	public final ParseStatus getStatus() {
		return status;
	}

	/**
	 * @return the query built by the walk; only meaningful when the status is VALID.
	 */
	public final OrQuery<T, U> getQuery() {
		return query;
	}

	public final List<String> getHints() {
		return hints;
	}

	@Override
	public final void visitErrorNode(ErrorNode node) {
		status = ParseStatus.PARSE_ERROR;
	}

	/**
	 * A rule that the parser left on a syntax error is one too: where a query ends early, as it
	 * does while it is typed, the parser adds no error node for it.
	 */
	@Override
	public final void enterEveryRule(ParserRuleContext ctx) {
		if (ctx.exception != null) {
			status = ParseStatus.PARSE_ERROR;
		}
	}

	@Override
	public final void enterBadStructure(SearchParser.BadStructureContext ctx) {
		status = ParseStatus.BAD_STRUCTURE;
	}

	@Override
	public final void enterOr(SearchParser.OrContext ctx) {
		// Closes the And group before the Or.
		flushClauses();
	}

	@Override
	public final void enterCondition(SearchParser.ConditionContext ctx) {
		// Reset per condition, so an unknown column leaves null here rather than the previous
		// condition's column.
		currentColumns = null;
		currentCondition = null;
	}

	@Override
	public final void enterColumnName(SearchParser.ColumnNameContext ctx) {
		// \[ and \] stand for literal brackets in a column name.
		final String name = ctx.getText().replaceAll("\\\\(.)", "$1");
		// A name written Price \[GBP\] is looked up as Price [GBP]. An unknown name is added to
		// hints each time it is used, so repeats appear more than once.
		columns.find(name).ifPresentOrElse(column -> currentColumns = new ColumnGroup<>(column), () -> {
			status = ParseStatus.MISSING_COLUMN;
			hints.add(name);
		});
	}

	@Override
	public final void enterUnescapedBracket(SearchParser.UnescapedBracketContext ctx) {
		status = ParseStatus.UNESCAPED_BRACKETS;
	}

	@Override
	public final void enterCriterion(SearchParser.CriterionContext ctx) {
		// Nothing carries over from the previous condition.
		currentOperator = null;
		currentValue = null;
		caseSensitive = false;
	}

	@Override
	public final void enterEqual(SearchParser.EqualContext ctx) {
		currentOperator = new EqualsOperator();
	}

	@Override
	public final void enterContains(SearchParser.ContainsContext ctx) {
		currentOperator = new ContainsOperator();
	}

	@Override
	public final void enterStartsWith(SearchParser.StartsWithContext ctx) {
		currentOperator = new StartsWithOperator();
	}

	@Override
	public final void enterEndsWith(SearchParser.EndsWithContext ctx) {
		currentOperator = new EndsWithOperator();
	}

	@Override
	public final void enterLessThan(SearchParser.LessThanContext ctx) {
		currentOperator = new LessThanOperator();
	}

	@Override
	public final void enterGreaterThan(SearchParser.GreaterThanContext ctx) {
		currentOperator = new GreaterThanOperator();
	}

	@Override
	public final void enterMatchesRegex(SearchParser.MatchesRegexContext ctx) {
		currentOperator = new RegexOperator();
	}

	@Override
	public final void enterEmpty(SearchParser.EmptyContext ctx) {
		currentOperator = new IsEmptyOperator();
	}

	@Override
	public final void enterCaseSensitivity(SearchParser.CaseSensitivityContext ctx) {
		// A caret before the quoted term asks for a case sensitive match.
		caseSensitive = ctx.CARET() != null;
	}

	@Override
	public final void enterValue(SearchParser.ValueContext ctx) {
		currentValue = ctx.getText();
	}

	@Override
	public final void exitComparison(SearchParser.ComparisonContext ctx) {
		// Built on exit, after the operator, case and value events of this comparison have run.
		// currentColumns is null when the column was not found.
		currentCondition = new Condition<>(currentColumns, new Term<>(currentOperator, currentValue, caseSensitive));
		clauses.add(currentCondition);
	}

	@Override
	public final void exitNegation(SearchParser.NegationContext ctx) {
		currentCondition = new Condition<>(currentColumns, new Term<>(currentOperator, currentValue, caseSensitive));
		// currentCondition holds the bare condition; only the clause list carries the NotQuery
		// wrapper.
		clauses.add(new NotQuery<>(currentCondition));
	}

	@Override
	public final void exitParse(SearchParser.ParseContext ctx) {
		// Closes the last And group. A query that produced no clauses gives an OrQuery over an
		// empty list.
		flushClauses();
		query = new OrQuery<>(andQueries);
	}

	/**
	 * Hands the clauses gathered so far to a new And group and starts an empty list.
	 */
	private void flushClauses() {
		// An empty clause list never becomes an And group, so an Or at the start or two Ors in a
		// row add nothing.
		if (!clauses.isEmpty()) {
			andQueries.add(new AndQuery<>(clauses));
			clauses = new ArrayList<>();
		}
	}
}
