package uk.co.mivotor.seospider.query.expression;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.match.MatchOperator;
import uk.co.mivotor.seospider.query.match.StringPredicate;
import uk.co.mivotor.seospider.query.match.UnaryMatchOperator;

/**
 * A single search term to match against a column's value.
 * <p>
 * Contains a {@link MatchOperator} which tests the column value plus the search text itself, which should be used as
 * the operator input.
 */
public final class Term<T, U extends QueryColumn<T>> {
	private final MatchOperator column;
	private final String searchText;
	private final boolean exact;

	Term(MatchOperator column, String searchText, boolean exact) {
		this.column = column;
		this.searchText = searchText;
		this.exact = exact;
	}

	public static <T, U extends QueryColumn<T>> Term<T, U> create(MatchOperator column, String searchText,
	                                                              boolean exact) {
		// Quotes and backslashes are escaped on the way in: it's\ becomes it\'s\\. Every reader
		// must unescape again.
		return new Term<>(column, StringUtils.replaceEach(searchText, new String[]{"'", "\\"}, new String[]{"\\'",
				"\\\\"}), exact);
	}

	/**
	 * @param columns the columns whose values will be tested against this search.
	 * @return A predicate that is true for rows whose column value matches this search.
	 */
	public final Predicate<T> matches(ColumnGroup<U> columns) {
		if (columns != null) {
			// The predicate is built once per call, and the search text is unescaped before it
			// reaches the operator.
			final StringPredicate predicate = column.predicateFor(this.unescape(searchText), exact);
			return row -> columns.getColumn().matches(row, predicate);
		} else {
			throw new IllegalArgumentException("QueryColumn cannot be null");
		}
	}

	final Optional<String> getValidationError() {
		Optional<String> errorMessage = Optional.empty();
		try {
			final StringPredicate predicate = column.predicateFor(unescape(searchText), exact);
			// Invoke the predicate to find configuration errors (e.g. invalid regex).
			predicate.test("");
		} catch (PatternSyntaxException e) {
			// Gives the unescaped text plus the regex error and its index, for showing to the
			// user.
			errorMessage = Optional.of("'" + unescape(searchText) + "' - " + e.getDescription() + " near index " + e.getIndex());
		} catch (IllegalArgumentException e) {
			errorMessage = Optional.of("'" + unescape(searchText) + "' - " + e.getMessage());
		}
		return errorMessage;
	}

	final MatchOperator getColumn() {
		return column;
	}

	final String getSearchText() {
		// Callers get the text as typed, not the escaped stored form.
		return unescape(searchText);
	}

	public final boolean isExact() {
		return exact;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Term<?, ?> term = (Term<?, ?>) o;
		// Compares the escaped stored text; both sides go through the same escaping so the result
		// is the same.
		return new EqualsBuilder().append(exact, term.exact).append(column, term.column).append(searchText, term.searchText).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(column).append(searchText).append(exact).toHashCode();
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(column);
		// Unary operators take no search text, so only the operator is printed.
		if (searchText != null && !(column instanceof UnaryMatchOperator)) {
			sb.append(" ");
			if (exact) {
				// A caret marks an exact match in the printed form.
				sb.append("^");
			}
			sb.append("'").append(searchText).append("'");
		}
		return sb.toString();
	}

	/**
	 * Remove escaping from search strings.
	 *
	 * @param s The search string
	 * @return String with escape characters removed.
	 */
	private static String unescape(String s) {
		// Reverses the escaping in create: \' back to a quote and \\ back to a backslash.
		return StringUtils.replaceEach(s, new String[]{"\\'", "\\\\"}, new String[]{"'", "\\"});
	}
}
