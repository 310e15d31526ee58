package uk.co.mivotor.analyser.j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.junit.jupiter.api.Test;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnProperty;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.j.a.SearchStatus;
import uk.co.mivotor.seospider.query.ErrorQuery;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.expression.ParseStatus;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.SegmentsColumnItem;

/**
 * The advanced search of the data tabs: a query typed over the tab's columns becomes the SQL
 * condition the tab's rows are filtered with, or the status that the search bar shows.
 */
class SqlConditionParserTest {

    /**
     * Its methods do nothing, so the syntax errors of the many partial queries below are dropped.
     */
    private static final BaseErrorListener QUIET = new BaseErrorListener();

    private final StringColumnType url = new StringColumnType(new ColumnProperty("Address", "url"));
    private final IntegerColumnType code =
            new IntegerColumnType(new ColumnProperty("Response Code", "response_code"));
    private final List<AbstractColumnType> columns = List.of(url, code);

    private SqlCondition parse(String query, AbstractColumnType fallback) {
        return SqlConditionParser.parse(query, columns, fallback, QUIET);
    }

    /** The message that the search bar shows for a refused query. */
    private String refusal(String query) {
        // Fails unless the query was refused, and returns the refusal cast so its message can be
        // read.
        return assertInstanceOf(ErrorSqlCondition.class, parse(query, null)).message();
    }

    @Test
    void queryBecomesTheConditionOfItsColumns() {
        // Both sides are upper-cased, so Contains ignores case; the quoted '300' becomes a bare
        // number for the integer column.
        assertEquals("UPPER(url) LIKE '%BLOG%' AND response_code > 300",
                parse("[url] Contains 'blog' And [response_code] > '300'", null).toSql());
        // Is Empty matches both the empty string and NULL, and is bracketed so its own OR does not
        // bind to the other side.
        assertEquals("UPPER(url) NOT LIKE 'HTTP%' OR (url = '' OR url IS NULL)",
                parse("[url] Not Starts With 'http' Or [url] Is Empty", null).toSql());
        // The escaped quote becomes SQL's doubled quote, so the value cannot end the string
        // literal.
        assertEquals("UPPER(url) = 'IT''S'", parse("[url] = 'it\\'s'", null).toSql());
    }

    @Test
    void plainTextSearchesTheFallbackColumnOrIsRefused() {
        assertEquals("UPPER(url) LIKE '%BLOG%'", parse("blog", url).toSql());
        // Without a fallback column, plain text has no column to search in.
        assertEquals(SearchStatus.PARSE_ERROR.getKey(), refusal("blog"));
    }

    @Test
    void badQueriesAreRefusedWithTheirStatus() {
        assertEquals(SearchStatus.UNSUPPORTED_OPERATION.getKey(), refusal("[response_code] Contains '3'"));
        assertEquals(SearchStatus.MISSING_COLUMN.getKey(), refusal("[nosuch] = 'x'"));
        // An And beside a bracketed Or group is refused as bad structure, not as a parse error.
        assertEquals(SearchStatus.BAD_STRUCTURE.getKey(), refusal("([url] ~ 'a' Or [url] ~ 'b') And [url] ~ 'c'"));
    }

    /**
     * The search bars parse the query at each key typed: every prefix of a query is a parse error,
     * the fallback column's plain search where there is one, here and in the SEO Spider's parser.
     */
    @Test
    void aQueryBeingTypedIsAParseErrorUntilItIsComplete() {
        String query = "[url] Not Contains 'blog'";
        // The end stays below the full length, so only proper prefixes are checked, from one
        // character up.
        for (int end = 1; end < query.length(); end++) {
            String typed = query.substring(0, end);
            assertEquals(SearchStatus.PARSE_ERROR.getKey(), refusal(typed), typed);
            assertInstanceOf(SimpleSqlCondition.class, parse(typed, url), typed);
            // The SEO Spider's parser gets the same prefix with the column renamed to its segments
            // column.
            assertEquals(ParseStatus.PARSE_ERROR.getDescription(), assertInstanceOf(ErrorQuery.class, QueryParser.parse(
                    typed.replace("url", "segments"), List.of(new SegmentsColumnItem()), null, QUIET), typed).getDescription());
        }
    }
}
