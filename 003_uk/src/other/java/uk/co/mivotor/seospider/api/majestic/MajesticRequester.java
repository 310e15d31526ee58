/*
 * Shared base for Majestic requests that turns a finished AiRequest into results delivered through
 * ApiRequestCallbacks. request decodes the JSON body into the subclass's responseClass() type and
 * stores it in the response field. Only then does it call parseResponse, so subclasses read the
 * decoded data from that field. A MajesticException, or a request that did not succeed, is logged
 * under the requester's name and reported as one error row per request URL.
 */
package uk.co.mivotor.seospider.api.majestic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.majestic.anchortext.AbstractMajesticResponse;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.storage.StringPool;

abstract class MajesticRequester<T extends AbstractMajesticResponse> implements Requester {
    private static final Logger LOGGER = LogManager.getLogger(MajesticRequester.class);
    /**
     * One shared Gson instance, with Long values read through
     * EmptyStringToNullIntegerDeserialiser.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Long.class, new EmptyStringToNullIntegerDeserialiser())
            .create();

    protected final AbstractCacheableData spiderUrl;
    protected final List<LabeledLevel> requestUrls;
    protected final Supplier<StringPool> storageSupplier;
    protected MajesticDataSource dataSource;
    /**
     * Holds the most recently decoded response; a failed decode leaves the previous value in
     * place.
     */
    protected T response;
    private final String name;

    protected MajesticRequester(final String name,
                                final MajesticDataSource dataSource,
                                final AbstractCacheableData spiderUrl,
                                final List<LabeledLevel> requestUrls,
                                final Supplier<StringPool> storageSupplier) {
        this.name = name;
        this.dataSource = dataSource;
        this.spiderUrl = spiderUrl;
        this.requestUrls = requestUrls;
        this.storageSupplier = storageSupplier;
    }

    /**
     * Returns the subclass's ApiResponse on success, and null on every error path after the error
     * rows are sent.
     */
    public final ApiResponse request(final AiRequest request,
                                     final ApiRequestCallbacks apiRequestCallbacks) {
        ApiResponse apiResponse = null;
        if (request.isSuccess()) {
            try {
                response = decodeResponse(request);
                // Must follow decoding, because parseResponse works from the response field just
                // set.
                apiResponse = parseResponse(request);
                apiRequestCallbacks.onResults(apiResponse.getResults());
            } catch (final MajesticException e) {
                LOGGER.error("{} error: {}", name, e.getMessage());
                reportError(e.getLocalizedMessage(), apiRequestCallbacks);
            }
        } else {
            // For a failed request the error rows carry request.toString(), while the log gets
            // request.getError().
            LOGGER.error("{} error: {}", name, request.getError());
            reportError(request.toString(), apiRequestCallbacks);
        }

        return apiResponse;
    }

    protected abstract ApiResponse parseResponse(AiRequest request) throws MajesticException;

    protected abstract Class<T> responseClass();

    private T decodeResponse(final AiRequest request) throws MajesticException {
        if (!request.isSuccess()) {
            throw new MajesticException(request.getError());
        }

        try {
            final T decodedResponse = GSON.fromJson(request.getBody(), responseClass());
            // Gson can return null instead of throwing, so that case becomes an error as well.
            if (decodedResponse == null) {
                throw new MajesticException("failed to decode " + request.getBody());
            }
            response = decodedResponse;
            return response;
        } catch (final Exception e) {
            throw new MajesticException(e.getLocalizedMessage());
        }
    }

    private void reportError(final String error,
                             final ApiRequestCallbacks apiRequestCallbacks) {
        // Sends one callback per request URL, each with its own fresh metrics from the supplier.
        // For example, three URLs give three one-row onResults calls sharing the same error text,
        // and an empty list sends none.
        for (final LabeledLevel requestUrl : requestUrls) {
            final ApiMetrics metrics = new ApiMetrics(storageSupplier.get());
            metrics.setError(error);
            apiRequestCallbacks.onResults(
                    List.of(new ApiResults(spiderUrl.getSpiderUrl(), requestUrl.getDisplayName(), metrics)),
                    error
            );
        }
    }

    @Override
    public String toString() {
        return "MajesticRequester [mName: " + name
                + ", mSpiderUrl:" + spiderUrl.getSpiderUrl()
                + ", mRequestUrls:" + requestUrls
                + "]";
    }
}
