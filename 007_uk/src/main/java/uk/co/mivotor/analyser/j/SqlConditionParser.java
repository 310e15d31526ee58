package uk.co.mivotor.analyser.j;

import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CodePointCharStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ConsoleErrorListener;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.j.a.SearchColumn;
import uk.co.mivotor.analyser.j.a.SearchQueryListener;
import uk.co.mivotor.analyser.j.a.SearchStatus;

/**
 * Parser for SQL conditions from string expressions.
 * <p>
 * This utility class handles the parsing of SQL condition expressions
 * and generates a structured {@link SqlCondition} object. It uses ANTLR4 to
 * parse the query into a parse tree, which is then processed to create appropriate
 * condition objects.
 * <p>
 * A VALID parse status yields the parsed condition; a PARSE_ERROR with a fallback
 * column yields a simple search condition; any other status yields an
 * {@link ErrorSqlCondition}.
 *
 */
public final class SqlConditionParser
{
    private static final Logger LOGGER = LogManager.getLogger(SqlConditionParser.class);

    private SqlConditionParser()
    {

    }

    /**
     * Parses a string query into a {@link SqlCondition} object.
     * <p>
     * This method:
     * <ol>
     *   <li>Creates a lexer and parser for the query string</li>
     *   <li>Uses ANTLR to generate a parse tree</li>
     *   <li>Walks the parse tree with the provided walker</li>
     *   <li>Converts the parse tree to a SqlCondition object</li>
     * </ol>
     *
     * @param queryString The SQL condition to parse
     * @param columns The database columns that can be referenced in the query
     * @param fallbackColumn An optional column to use for a simple search if
     * parsing fails
     * @param errorListener A custom error listener for syntax errors
     * @param <U> The type of database column, must implement SearchColumn
     * @return A SqlCondition object representing the parsed query
     */
    public static <U extends SearchColumn> SqlCondition parse(
                    final String queryString,
                    final List<U> columns,
                    final U fallbackColumn,
                    final BaseErrorListener errorListener)
    {
        SqlCondition result = new EmptySqlCondition();

        // A null or blank query returns an empty condition without running the parser or the
        // walker.
        if ((queryString != null) && !queryString.isBlank())
        {
            final CodePointCharStream charStream = CharStreams.fromString(queryString);
            final uk.co.mivotor.utils.parser.SearchLexer lexer =
                            new uk.co.mivotor.utils.parser.SearchLexer(charStream);
            final CommonTokenStream tokens = new CommonTokenStream(lexer);
            final uk.co.mivotor.utils.parser.SearchParser parser =
                            new uk.co.mivotor.utils.parser.SearchParser(tokens);
            // Remove default error listeners
            parser.removeErrorListeners();
            parser.addErrorListener(errorListener);

            final SearchQueryListener<U> walker =
                            new SearchQueryListener<>(columns);

            try
            {
                // The walk runs before the status is read, since the walker sets its status and
                // condition while it visits the tree.
                ParseTreeWalker.DEFAULT.walk(walker, parser.parse());

                if (walker.status() == SearchStatus.VALID)
                {
                    result = walker.result();
                }
                else if (walker.status() == SearchStatus.PARSE_ERROR
                         && fallbackColumn != null)
                {
                    // The whole raw query is used as the search term.
                    result = SimpleSqlCondition.of(queryString, fallbackColumn);
                }
                else
                {
                    // Any non-valid status, including a parse error with no fallback column, is
                    // kept in the error condition for its message.
                    result = new ErrorSqlCondition(walker.status());
                }
            }
            catch (StackOverflowError ex)
            {
                // Deep nesting can overflow the stack during the recursive parse or walk; the
                // query is logged, then the error is rethrown.
                LOGGER.fatal("StackOverflowError parsing query string '{}'", queryString);
                throw ex;
            }
        }

        return result;
    }

    /**
     * Parses a string query into a {@link SqlCondition} object with the default error
     * listener.
     * <p>
     * This is a convenience method that uses ConsoleErrorListener.INSTANCE for error
     * reporting during parsing.
     *
     * @param queryString The SQL condition to parse
     * @param columns The database columns that can be referenced in the query
     * @param fallbackColumn An optional column to use for a simple search if parsing fails
     * @param <U> The type of database column, must implement SearchColumn
     * @return A SqlCondition object representing the parsed query
     * @see #parse(String, List, SearchColumn, BaseErrorListener)
     */
    public static <U extends SearchColumn> SqlCondition parse(final String queryString,
                                                                                final List<U> columns,
                                                                                final U fallbackColumn)
    {
        // The standard console listener prints syntax errors to stderr.
        return parse(queryString,
                     columns,
                     fallbackColumn,
                     ConsoleErrorListener.INSTANCE);
    }
}
