/*
 * Base for one Majestic request covering a page and its item queries. request() first checks that
 * the response is retryable. It then decodes the body with Gson into the subclass's response type
 * and stores it in parsed. Finally it calls the subclass's executeRequest and passes the found
 * results to the callback. On a non-retryable response or any MajesticException, it sends one
 * error result per item query and returns null. Subclasses supply only getResponseClass and
 * executeRequest, and parsed is always set before executeRequest runs.
 */
package uk.co.mivotor.seospider.api.majestic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.majestic.anchors.AbstractMajesticResponse;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Fetches metrics via Seo-Majestic API.
 */
abstract class ApiRequester<T extends AbstractMajesticResponse> implements Requester {
    private static final Logger logger = LogManager.getLogger(ApiRequester.class);
    /**
     * One shared Gson instance, with a custom adapter registered for Long fields.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Long.class, new EmptyStringToNullIntegerDeserialiser())
            .create();
    private final String requesterName;
    protected final AbstractLink owner;
    protected final List<ItemQuery> items;
    protected final Supplier<Normaliser> normaliser;
    protected MajesticDataSource source;
    /**
     * Overwritten on every request call, so it reflects only the latest decoded response.
     */
    protected T parsed;


    protected ApiRequester(String name, MajesticDataSource dataSource, AbstractLink spiderUrl,
                           List<ItemQuery> requestUrls, Supplier<Normaliser> storageSupplier) {
        this.requesterName = name;
        this.source = dataSource;
        this.owner = spiderUrl;
        this.items = requestUrls;
        this.normaliser = storageSupplier;
    }

    /**
     * A null return marks failure; MajesticApi.dispatch turns it into an unsuccessful
     * RequestStatus.
     */
    public final RequestOutcome request(ApiResponse response, ApiCallback subscriber) {
        RequestOutcome status = null;
        if (response.isRetryable()) {
            try {
                this.parsed = parseResponse(response);
                status = executeRequest(response);
                // Reached only when decoding and executeRequest both succeed, so the callback
                // never gets partial results and an error for the same call.
                subscriber.deliverList(status.found());
            }
            catch (MajesticException e) {
                logger.error("{} error: {}", requesterName, e.getMessage());
                reportError(e.getLocalizedMessage(), subscriber);
            }
        } else {
            logger.error("{} error: {}", requesterName, response.getStatusMessage());
            reportError(response.toString(), subscriber);
        }
        return status;
    }

    @Override
    public String toString() {
        return "MajesticRequester [mName: " + requesterName + ", mSpiderUrl:" + owner.getUrl()
                + ", mRequestUrls:" + items + "]";
    }

    protected abstract RequestOutcome executeRequest(ApiResponse response) throws MajesticException;

    protected abstract Class<T> getResponseClass();

    // decodes the response body into the concrete response type
    private T parseResponse(ApiResponse response) throws MajesticException {
        // Repeats the check in request, so this method also refuses a non-retryable response when
        // called on its own.
        if (!response.isRetryable()) {
            throw new MajesticException(response.getStatusMessage());
        }

        T res;
        try {
            // Decodes the string returned by getErrorMessage() into the concrete class that the
            // subclass names.
            res = gson.fromJson(response.getErrorMessage(), getResponseClass());
            // Gson yields null for empty input, so an empty body is reported as a decode failure.
            if (res == null) {
                throw new MajesticException("failed to decode " + response.getErrorMessage());
            }
        }
        catch (Exception e) {
            throw new MajesticException(e.getLocalizedMessage());
        }

        this.parsed = res;
        return res;
    }

    /**
     * Sends one error result per item query, each in its own call. For example, three item queries
     * give three deliverListWithName calls, all carrying the same message.
     */
    private void reportError(String msg, ApiCallback subscriber) {
        for (ItemQuery itemUrl : items) {
            ApiMetrics res = new ApiMetrics(normaliser.get());
            res.setError(msg);
            subscriber.deliverListWithName(List.of(new ApiResults(owner.getUrl(), itemUrl.datasource(), res)), msg);
        }
    }
}
