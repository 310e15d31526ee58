package uk.co.mivotor.seospider.ui.httpheaders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.headers.HttpHeaderCollection;
import uk.co.mivotor.utils.utils.StoppableFxTask;

/**
 * Load task for HTTP request and response headers.
 */
final class HttpHeadersLoader extends StoppableFxTask {

    /**
     * Called once on the FX thread with the request rows and the response rows.
     */
    private final BiConsumer<List<HttpHeaderRow>, List<HttpHeaderRow>> onLoaded;
    private final AbstractCacheableData response;
    private final Function<AbstractCacheableData, HttpHeaderCollection> requestHeadersFn;
    private final Function<AbstractCacheableData, HttpHeaderCollection> responseHeadersFn;

    /**
     * Creates a task to load request and response headers.
     *
     * @param onLoaded           Handler to be called on successful load.
     * @param response           Response data to load headers for.
     * @param requestHeadersFn   Function to get request headers.
     * @param responseHeadersFn  Function to get response headers.
     */
    HttpHeadersLoader(
            final BiConsumer<List<HttpHeaderRow>, List<HttpHeaderRow>> onLoaded,
            final AbstractCacheableData response,
            final Function<AbstractCacheableData, HttpHeaderCollection> requestHeadersFn,
            final Function<AbstractCacheableData, HttpHeaderCollection> responseHeadersFn)
    {
        this.onLoaded = onLoaded;
        this.response = response;
        this.requestHeadersFn = requestHeadersFn;
        this.responseHeadersFn = responseHeadersFn;
    }

    @Override
    public final void finish() {
        final var requestHeaders = extractHeaders(requestHeadersFn);
        // The response list starts with two synthetic rows so status always comes before the real
        // headers.
        final var responseHeaders = new ArrayList<HttpHeaderRow>();

        // HTTP response status and status code
        responseHeaders.add(new HttpHeaderRow("Status", response.getStatus()));
        // For example, status code 404 becomes the row "Status Code" / "404".
        responseHeaders.add(new HttpHeaderRow("Status Code", Integer.toString(response.getStatusCode())));

        responseHeaders.addAll(extractHeaders(responseHeadersFn));

        // Results are handed to the UI on the FX thread; the lists are not touched by this task
        // after this point.
        runOnFxThread(() -> onLoaded.accept(requestHeaders, responseHeaders));
    }

    /**
     * Extracts HTTP headers as name/value rows, one row per value.
     *
     * @param headersFn Function to get headers.
     *
     * @return List of HTTP headers.
     */
    private List<HttpHeaderRow> extractHeaders(
            final Function<AbstractCacheableData, HttpHeaderCollection> headersFn) {
        final var headers = new ArrayList<HttpHeaderRow>();
        final var headerEntries = headersFn.apply(response).getHeaders();
        for (final var header : headerEntries) {
            // A header with two values becomes two rows with the same name.
            header.getValues().forEach(v -> headers.add(new HttpHeaderRow(header.getName(), v)));
            // Cancellation is checked after each header, so a cancelled load can return partial
            // rows, which finish still delivers.
            if (cancelled) {
                break;
            }
        }
        return headers;
    }
}
