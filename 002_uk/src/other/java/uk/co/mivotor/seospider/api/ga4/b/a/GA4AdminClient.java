/*
 * Lists GA4 account summaries and a property's web data streams from an admin endpoint over
 * authenticated GET requests, decoding the JSON with Gson. Each public method wraps a fetch in
 * withRetries. The fetch builds its URL with buildUrl and sends it through execute, and any
 * failure becomes a GA4ApiException so that another attempt can be made. execute stores the latest
 * token in the accessToken field, which requestContext reads through its supplier lambda, so the
 * token must be set before the request is sent.
 */
package uk.co.mivotor.seospider.api.ga4.b.a;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.a.AccessTokenSupplier;
import uk.co.mivotor.seospider.api.id117210739;
import uk.co.mivotor.seospider.api.id1494061527;
import uk.co.mivotor.seospider.api.id1575041401;
import uk.co.mivotor.seospider.api.id1879221382;
import uk.co.mivotor.seospider.api.id2017611188;
import uk.co.mivotor.utils.utils.id346525037;

public class GA4AdminClient {
    private static final Logger LOG = LogManager.getLogger(GA4AdminClient.class);
    /**
     * Each list request asks for a single page of at most 200 entries.
     */
    private static final String PAGE_SIZE = "200";
    private static final int TIMEOUT_SECONDS = 120;
    private static final int MAX_ATTEMPTS = 5;
    private static final String ACCOUNT_SUMMARIES = "accountSummaries";

    private final Gson gson = new Gson();
    private final AccessTokenSupplier tokenSupplier;
    private final uk.co.mivotor.seospider.api.id2017611188 endpoint;
    private final id1879221382 requestContext;
    private String accessToken;

    public GA4AdminClient(AccessTokenSupplier tokenSupplier, id2017611188 endpoint) {
        // The lambda reads the field when called, not at construction, so it reports whichever
        // token execute last fetched; before the first request it gives null.
        this.requestContext = new id1879221382(LogManager.getLogger(GA4AdminClient.class), Collections.singletonList(() -> accessToken));
        this.tokenSupplier = tokenSupplier;
        this.endpoint = endpoint;
    }

    public final List<id142006137> getAccountSummaries() {
        // Retry up to 5 times
        return withRetries(this::fetchAccountSummaries, "getAccountSummaries");
    }

    public final List<id> getWebDataStreams(String propertyName) {
        return withRetries(() -> fetchWebDataStreams(propertyName), "getWebDataStreams");
    }

    private List<id142006137> fetchAccountSummaries() {
        // The TreeSet sorts by id185793919, and because the comparator defines equality it keeps
        // only the first entry of any group sharing that key.
        final Set<id142006137> sortedSet =
                new TreeSet<>(Comparator.comparing(id142006137::id185793919));

        LOG.info("getAccountSummaries()");

        try {
            final uk.co.mivotor.seospider.api.g.id1986286646 response;
            final String url = buildUrl(this.endpoint, ACCOUNT_SUMMARIES, Map.of("pageSize", PAGE_SIZE));

            // A response for which id406866189 is false becomes an IOException carrying the
            // response text, then a GA4ApiException that withRetries may retry.
            if (!(response = execute(url)).id406866189()) {
                throw new IOException(response.toString());
            }

            final id1986286646 accountSummaries =
                    gson.fromJson(response.id185793919(), id1986286646.class);

            for (id142006137 entry : accountSummaries.id1986286646()) {
                final List<?> properties;
                // Entries whose id406866189 list is null or empty are left out of the result.
                if ((properties = entry.id406866189()) != null && !properties.isEmpty()) {
                    sortedSet.add(entry);
                }
            }
        } catch (URISyntaxException | IOException e) {
            throw new GA4ApiException(e);
        }

        // Convert the sorted set to a list
        return sortedSet.stream().toList();
    }

    private List<id> fetchWebDataStreams(String propertyId) {
        final Set<id> dataStreams =
                new TreeSet<>(Comparator.comparing(id::id185793919));

        // A null or empty propertyId makes no request; the result is then built from the fixed
        // first list and an empty stream list.
        if (propertyId != null && !propertyId.isEmpty()) {
            // For example, a propertyId of properties/123 gives the path
            // properties/123/dataStreams, which is appended to the endpoint base.
            String path = "%s/dataStreams".formatted(propertyId);

            try {
                final uk.co.mivotor.seospider.api.g.id1986286646 response;
                final String url = buildUrl(this.endpoint, path, Map.of("pageSize", PAGE_SIZE));

                if (!(response = execute(url)).id406866189()) {
                    throw new IOException(response.toString());
                }

                LOG.info("getWebDataStreams() completed");

                final id1434253325 wrappedList =
                        gson.fromJson(response.id185793919(), id1434253325.class);

                if (wrappedList != null && wrappedList.id1986286646() != null) {
                    // Only use Web streams, filter out App streams
                    for (id stream : wrappedList.id1986286646()) {
                        // Streams with the same id185793919 collapse into one, and the set keeps
                        // them in that key's order.
                        if (stream.id142006137() == DataStreamType.WEB_DATA_STREAM) {
                            dataStreams.add(stream);
                        }
                    }
                }
            } catch (URISyntaxException | IOException e) {
                throw new GA4ApiException(e);
            }
        }

        // The returned list is whatever id346525037.id142006137 makes of the fixed entry
        // id.id1986286646_2 and the sorted streams.
        return id346525037.id142006137(
                        List.of(id.id1986286646_2),
                        dataStreams.stream().toList());
    }

    private uk.co.mivotor.seospider.api.g.id1986286646 execute(String url) throws IOException, URISyntaxException {
        // A token is fetched on every request, so the supplier can refresh an expired one before
        // the call.
        accessToken = tokenSupplier.getToken();

        // TIMEOUT_SECONDS * 1_000 turns the 120-second limit into 120000, which is passed to both
        // builder calls.
        final HttpURLConnection conn =
                new id117210739(url)
                        .id1986286646(TIMEOUT_SECONDS * 1_000)
                        .id142006137(TIMEOUT_SECONDS * 1_000)
                        .id1986286646("Authorization", "Bearer " + accessToken)
                        .id1986286646(id1575041401.GET)
                        .id1986286646();

        return id1494061527.id1986286646(conn, requestContext, "GA4 Admin Client");
    }

    private static String buildUrl(
            uk.co.mivotor.seospider.api.id2017611188 endpoint,
            String path,
            Map<String, String> queryParams) {
        // The query string is built from the parameter map by id1494061527 and attached after the
        // endpoint base plus path.
        String query = id1494061527.id1986286646(queryParams);

        return new uk.co.mivotor.utils.W.id406866189(endpoint.id142006137() + path)
                .id406866189(query).id1986286646().id185793919();
    }

    /**
     * Makes up to MAX_ATTEMPTS calls. With 5, the first failure leaves retriesLeft at 4 and logs
     * attempt 1, and so on until the fifth failure leaves 0 and is rethrown. The first success
     * ends the loop. The initial empty list is returned only if MAX_ATTEMPTS is zero or less.
     */
    private static <T> List<T> withRetries(Supplier<List<T>> supplier, String description) {
        List<T> result = Collections.emptyList();
        int retriesLeft = MAX_ATTEMPTS;

        while (retriesLeft-- > 0) {
            try {
                result = supplier.get();
                break;
            } catch (Exception ex) {
                if (retriesLeft == 0) {
                    throw ex;
                }
                else {
                    LOG.warn("Retrying {}, attempt {}", description, MAX_ATTEMPTS - retriesLeft);
                }
            }
        }

        return result;
    }
}
