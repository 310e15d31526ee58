/*
 * Turns user search text into a Query. Blank text gives an EmptyQuery; otherwise an ANTLR lexer
 * and parser feed a QueryListener, which walks the tree and builds an OrQuery of AndQuery groups.
 * The listener's status then picks the result: a valid tree becomes the OrQuery unless a term
 * fails validation, a parse error falls back to a plain search on the default column, and any
 * other status becomes an ErrorQuery with the listener's hints.
 */
package uk.co.mivotor.seospider.query;

import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CodePointCharStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ConsoleErrorListener;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.query.expression.OrQuery;
import uk.co.mivotor.seospider.query.expression.ParseStatus;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.expression.QueryListener;
import uk.co.mivotor.utils.parser.SearchLexer;
import uk.co.mivotor.utils.parser.SearchParser;

/**
 * Parses a string into a {@link Query}, combining the table columns with their predefined types to produce a typed
 * query.
 */
public final class QueryParser {
	private static final Logger LOG = LogManager.getLogger(QueryParser.class);

	private QueryParser() {
	}

	public static <T, U extends QueryColumn<T>> Query<T> parse(String queryString, List<U> columns,
	                                                           U defaultColumn, BaseErrorListener errorListener) {
		// Default result, kept for null or blank input.
		Query<T> query = new EmptyQuery<>();
		if (queryString != null && !queryString.isBlank()) {
			final CodePointCharStream input = CharStreams.fromString(queryString);
			final SearchLexer lexer = new SearchLexer(input);
			final var tokenStream = new CommonTokenStream(lexer);
			final var parser = new SearchParser(tokenStream);
			// Syntax errors then go only to the supplied listener, not to the parser's defaults as
			// well.
			parser.removeErrorListeners();
			parser.addErrorListener(errorListener);

			try {
				final var queryListener = new QueryListener<T, U>(columns);
				ParseTreeWalker.DEFAULT.walk(queryListener, parser.parse());
				if (queryListener.getStatus() == ParseStatus.VALID) {
					final OrQuery<T, U> orQuery = queryListener.getQuery();
					// Holds one validation message per failing term; empty means every term
					// compiled.
					final List<String> errors = orQuery.getColumnNames();
					query = orQuery;
					// A well-formed query can still hold terms that fail to compile, e.g. an invalid regex.
					if (!errors.isEmpty()) {
						query = new ErrorQuery<>(ParseStatus.INVALID_REGEX, List.of(), errors);
					}
				} else if (queryListener.getStatus() == ParseStatus.PARSE_ERROR && defaultColumn != null) {
					// Not query syntax: treat the whole string as a plain search on the default column.
					query = SimpleQuery.create(queryString, defaultColumn);
				} else {
					query = new ErrorQuery<>(queryListener.getStatus(), queryListener.getHints(), List.of());
				}
			} catch (StackOverflowError e) {
				LOG.fatal("StackOverflowError parsing query string '{}'", queryString);
				throw e;
			}
		}
		return query;
	}

	public static <T, U extends QueryColumn<T>> Query<T> parse(String queryString, List<U> columns,
	                                                           U defaultColumn) {
		// Reports syntax errors to ANTLR's console listener.
		return parse(queryString, columns, defaultColumn, ConsoleErrorListener.INSTANCE);
	}
}
