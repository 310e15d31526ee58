/*
 * Builds status cells for URLs. The abstract base fetches a result store for each URL, looks up
 * the URL as rewritten by each of its operators in order, and reduces the results to a single
 * label. The second class shows the crawl status reported by CrawlUrl.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.ApiRequestStatus;

/**
 * Column showing the combined API request status of a URL.
 */
abstract class StatusColumn extends ColumnDefinition {
    /**
     * Picks the result store for a URL; a null store makes the cell null.
     */
    private final Function<UrlData, Storage> resultFunction;
    /**
     * Each operator rewrites the URL into one lookup key, and keys with no stored result are
     * skipped.
     */
    private final List<UnaryOperator<String>> operators;

    protected StatusColumn(String name, String title, Function<UrlData, Storage> resultFunction, List<UnaryOperator<String>> operators) {
        super(name, Messages.getString(title), 150);
        this.resultFunction = resultFunction;
        this.operators = operators;
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        String errorMessage = null;
        boolean hasData = false;

        final Storage storage;
        if ((storage = resultFunction.apply(urlData)) == null) {
            return null;
        }

        // With two keys where the first succeeds and the second fails, the cell shows the error
        // label followed by the second result's message; with no results it stays null.
        for (final UnaryOperator<String> operator : operators) {
            final ApiResult apiResult;
            if ((apiResult = storage.lookup(operator.apply(urlData.getUrl()))) == null) {
                continue;
            }
            final ApiRequestStatus status;
            if ((status = apiResult.getStatus()) == ApiRequestStatus.ERROR) {
                // an error wins, stop at the first one
                errorMessage = ApiRequestStatus.ERROR.getLabel() + ": " + apiResult.getMessage();
                break;
            } else if (status == ApiRequestStatus.SUCCESS) {
                // don't break, there may still be errors
                hasData = true;
            }
        }
        if (errorMessage == null && hasData) {
            // report success only when no error was found
            errorMessage = ApiRequestStatus.SUCCESS.getLabel();
        }

        return errorMessage;
    }
}

/**
 * A 135-wide text column showing the status value of each crawled URL.
 */
public final class StatusColumn extends SpiderColumn {
    public StatusColumn() {
        super("Status", Messages.getString("table.column.status"), 135);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        return url.getStatus();
    }
}
