/*
 * Turns a user's search string into a Query over rows of type T. The text goes through the
 * generated ANTLR lexer and parser. A QueryListener then walks the tree, resolves column names
 * against the supplied list and records a ParseStatus. That status picks the result: the
 * listener's own query when VALID, a plain-text SimpleQuery on the default column when the syntax
 * does not parse, or otherwise an ErrorQuery. Null or blank input gives an EmptyQuery without
 * parsing.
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

import uk.co.mivotor.seospider.parser.QueryGrammarParser;
import uk.co.mivotor.seospider.parser.QueryLexer;
import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.query.model.ParseStatus;
import uk.co.mivotor.seospider.query.model.QueryListener;

public final class QueryParser {

    private static final Logger logger = LogManager.getLogger(QueryParser.class);

    private QueryParser() {
    }

    public static <T, U extends Column2<T>> Query<T> parse(String str, List<U> list, U uVar, BaseErrorListener baseErrorListener) {
        Query<T> emptyQuery = new EmptyQuery<>();
        if (str != null && !str.isBlank()) {
            CodePointCharStream source = CharStreams.fromString(str);
            QueryLexer queryLexer = new QueryLexer(source);
            QueryGrammarParser queryGrammarParser = new QueryGrammarParser(new CommonTokenStream(queryLexer));
            // The parser's built-in listeners are removed, so syntax errors reach only the
            // caller's listener and are not reported twice.
            queryGrammarParser.removeErrorListeners();
            queryGrammarParser.addErrorListener(baseErrorListener);
            QueryListener<T, U> queryListener = new QueryListener<>(list);
            try {
                ParseTreeWalker.DEFAULT.walk(queryListener, queryGrammarParser.query());
                // For example, with a default column a PARSE_ERROR becomes a text search.
                // MISSING_COLUMN, or any failure when the default column is null, becomes an
                // ErrorQuery.
                if (queryListener.getStatus() == ParseStatus.VALID) {
                    emptyQuery = queryListener.getQuery();
                } else if (queryListener.getStatus() != ParseStatus.PARSE_ERROR || uVar == null) {
                    emptyQuery = new ErrorQuery<>(queryListener.getStatus());
                } else {
                    // Input that is not valid query syntax is searched as plain text in the default column
                    emptyQuery = SimpleQuery.create(str, uVar);
                }
            } catch (StackOverflowError e) {
                // Deeply nested input can exhaust the stack during the recursive parse or walk.
                // The string is logged and the error rethrown rather than turned into a status.
                logger.fatal("StackOverflowError parsing query string %s".formatted(str));
                throw e;
            }
        }
        return emptyQuery;
    }

    public static <T, U extends Column2<T>> Query<T> parse(String str, List<U> list, U uVar) {
        // Same as above, but syntax errors go to ANTLR's console listener.
        return parse(str, list, uVar, ConsoleErrorListener.INSTANCE);
    }
}
