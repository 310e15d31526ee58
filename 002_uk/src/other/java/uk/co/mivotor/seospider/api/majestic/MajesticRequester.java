/*
 * Base for Majestic requesters. handleResponse decodes the JSON body with Gson into the subclass's
 * response type, stores it in the response field, calls the subclass's parse and passes the
 * results to the subscriber. An unsuccessful response, a decode failure or a MajesticException
 * from parse is logged and turned into one error result for each request pair. Gson reads Long
 * fields through EmptyStringToNullIntegerDeserialiser.
 */
package uk.co.mivotor.seospider.api.majestic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiSubscriber;
import uk.co.mivotor.seospider.api.job.ApiResponse;
import uk.co.mivotor.seospider.api.majestic.model.MajesticResponse;
import uk.co.mivotor.seospider.api.result.ApiResult;
import uk.co.mivotor.seospider.api.result.ApiStorage;
import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

abstract class  MajesticRequester<T extends MajesticResponse> implements RequestCreator {

    private static final Logger LOG = LogManager.getLogger(MajesticRequester.class);

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Long.class, new EmptyStringToNullIntegerDeserialiser())
            .create();

    private final String name;
    protected final List<RequestPair> pairs;
    protected final Supplier<DataStorage> dataStorageSupplier;
    protected MajesticDataSource source;
    /**
     * Set by decode before parse runs, and overwritten on each handled response. Subclasses read
     * it in parse.
     */
    protected T response;
    protected final  SpiderUrl spiderUrl;

    protected MajesticRequester(String name, MajesticDataSource majesticSource, SpiderUrl spiderUrl, List<RequestPair> keys, Supplier<DataStorage> dataStorage) {
        this.name = name;
        this.source = majesticSource;
        this.spiderUrl = spiderUrl;
        this.pairs = keys;

        this.dataStorageSupplier = dataStorage;
    }

    /**
     * Returns null whenever errors were reported, so callers must check for null.
     */
    public final ParseResult handleResponse(ApiResponse apiResponse, ApiSubscriber subscriber) {
        ParseResult parseResult = null;
        if (apiResponse.isSuccessful()) {
            try {
                response = decode(apiResponse);
                parseResult = parse(apiResponse);
                // Results reach the subscriber only after parse succeeds. If parse throws, the
                // subscriber gets error results instead.
                subscriber.onResult(parseResult.getResults());
            } catch (MajesticException e) {
                LOG.error("{} error: {}", this.name, e.getMessage());
                reportError(e.getLocalizedMessage(), subscriber);
            }
        } else {
            LOG.error("{} error: {}", this.name, apiResponse.getMessage());
            reportError(apiResponse.getCode() + " "+ apiResponse.getMessage(), subscriber);
        }
        return parseResult;
    }

    protected abstract ParseResult parse(ApiResponse apiResponse) throws MajesticException;

    protected abstract Class<T> responseType();

    @Override
    public String toString() {
        return "MajesticRequester"
                + " [mName: " + name
                + ", mSpiderUrl:" + spiderUrl.getUrl()
                + ", mRequestUrls:" + pairs + "]";
    }
    private T decode(ApiResponse apiResponse) throws MajesticException {

        if (!apiResponse.isSuccessful()) { throw new MajesticException(apiResponse.getMessage());}
        final T result;
        try {
            result = GSON.fromJson(apiResponse.getBody(), responseType());
            // Gson returns null for an empty body. That case is treated as a decode failure rather
            // than being passed to parse.
            if (result == null) {
                throw new MajesticException("failed to decode " + apiResponse.getBody());
            }
        } catch (Exception e) {
            throw new MajesticException(e.getLocalizedMessage());
        }
        this.response = result;
        return response;
    }

    /**
     * Each pair gets its own fresh storage carrying the error and is sent separately with the
     * message, so an empty pair list reports nothing.
     */
    private void reportError(String errorMessage, ApiSubscriber subscribe) {
        for (RequestPair pair : this.pairs) {
            final ApiStorage apiStorage = new ApiStorage(dataStorageSupplier.get());
            apiStorage.setError(errorMessage);
            subscribe.onResult(List.of(new ApiResult(spiderUrl.getUrl(), pair.getKey(), apiStorage)),
                    errorMessage);
        }
    }

}
