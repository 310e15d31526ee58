/*
 * Builds a PageSpeed Insights query from a page URL, a strategy, a key and the requested metrics,
 * and sends it as a GET. When id406866189() is false on the response, the code and message from a
 * JSON error body replace the response's own values if such a body is present. validateKey takes
 * the same path against a fixed page with a key from the caller. The public fetch sends whatever
 * key setApiKey last stored, which is null until it is called.
 */
package uk.co.mivotor.seospider.api.pagespeed.a;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.id117210739;
import uk.co.mivotor.seospider.api.id1494061527;
import uk.co.mivotor.seospider.api.id1575041401;
import uk.co.mivotor.seospider.api.id1879221382;
import uk.co.mivotor.seospider.api.id2017611188;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.utils.utils.id284993349;

public class PageSpeedApi {

    private static final String STRATEGY_PARAM = "strategy";
    private static final String KEY_PARAM = "key";

    private static final id2017611188 API_URL = new id2017611188("https://www.googleapis.com/pagespeedonline/v5/runPagespeed");
    private static final String URL_PARAM = "url";
    private static final String CATEGORY_PARAM = "category";

    private static final String CATEGORY_PERFORMANCE = "PERFORMANCE";
    private static final String CATEGORY_SEO = "SEO";
    private static final String CATEGORY_ACCESSIBILITY = "ACCESSIBILITY";
    private static final String CATEGORY_BEST_PRACTICES = "BEST_PRACTICES";

    private static final int TIMEOUT = 120;

    private final Gson gson = new Gson();
    /**
     * The supplier reads apiKey each time it runs, so the logger sees a key set later through
     * setApiKey.
     */
    private final id1879221382 logger = new id1879221382(
            LogManager.getLogger(PageSpeedApi.class),
            Collections.singletonList((Supplier<String>) () -> this.apiKey));

    private String apiKey;

    public final void setApiKey(String key) {
        apiKey = key;
    }


    public final id284993349 validateKey(String key) {
        Supplier<String> keySupplier = () -> key;
        logger.id1986286646(keySupplier);
        // An empty metric set requests only PERFORMANCE, and passing the key explicitly leaves the
        // stored apiKey unused and unchanged.
        var resp = fetch("http://www.example.com/", PageSpeedStrategy.DESKTOP, Set.of(), key);
        logger.id142006137(keySupplier);

        // Only id406866189() decides the outcome; on failure, the response's id142006137() text is
        // carried into the result.
        return resp.id406866189()
               ? id284993349.id1986286646()
               : id284993349.id142006137(resp.id142006137());
    }


    public final uk.co.mivotor.seospider.api.g.id1986286646 fetch(String pageUrl, PageSpeedStrategy strategy, Set<PageSpeedMetricsItem> metrics) {
        return fetch(pageUrl, strategy, metrics, apiKey);
    }

    /**
     * Parameters are a list of pairs because "category" repeats. For example, metrics holding
     * ACCESSIBILITY_SCORE and an item whose id1986286646() is MOBILE_FRIENDLY yield four category
     * entries: PERFORMANCE, ACCESSIBILITY, SEO and BEST_PRACTICES. An empty set yields PERFORMANCE
     * alone.
     */
    private uk.co.mivotor.seospider.api.g.id1986286646 fetch(String pageUrl, PageSpeedStrategy strategy, Set<PageSpeedMetricsItem> metrics, String key) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>(URL_PARAM, pageUrl));
        params.add(new Pair<>(KEY_PARAM, key));

        //Standard params
        params.add(new Pair<>(STRATEGY_PARAM, strategy.id185793919()));
        params.add(new Pair<>(CATEGORY_PARAM, CATEGORY_PERFORMANCE));

        //Only add the additional categories if the metric item requiring them is present.
        if(metrics.contains(PageSpeedMetricsItem.ACCESSIBILITY_SCORE)) { params.add(new Pair<>(CATEGORY_PARAM, CATEGORY_ACCESSIBILITY)); }

        if(metrics.stream().anyMatch(item -> item.id1986286646() == uk.co.mivotor.seospider.api.pagespeed.id1986286646.MOBILE_FRIENDLY)) {
            params.add(new Pair<>(CATEGORY_PARAM, CATEGORY_SEO));
            params.add(new Pair<>(CATEGORY_PARAM, CATEGORY_BEST_PRACTICES));
        }

        uk.co.mivotor.seospider.api.g.id1986286646 resp;

        try {
            // API_URL is read here, so an earlier setApiUrl call changes the address this request
            // uses.
            String fullUrl = API_URL.id185793919(id1494061527.id1986286646(params, null));
            logger.id185793919(() -> "PageSpeedApi url " + fullUrl);

            HttpURLConnection conn;
            resp = id1494061527.id1986286646(conn = new id117210739(fullUrl)
                    .id1986286646(TIMEOUT * 1000)
                    .id142006137(TIMEOUT * 1000)
                    .id1986286646(id1575041401.GET)
                    .id1986286646(), logger, "PSI API");

            if (!resp.id406866189()) {
                ErrorResponse error = null;
                String ct = conn.getContentType();

                // JSON parsing is tried only when the content type passes the id945878610 check,
                // and any text before the first '{' is dropped so Gson starts at the object.
                if (ct != null && uk.co.mivotor.utils.f.id1986286646.id945878610(ct)) {
                    String body = resp.toString();
                    int idx = body.indexOf('{');
                    if (idx != -1) {
                        body = body.substring(idx);
                        error = gson.fromJson(body, ErrorResponse.class);
                    }
                }

                // An error with a zero code or a blank message falls back to the response's own
                // id1986286646() and id142006137() values.
                resp = error != null && error.hasError()
                        ? uk.co.mivotor.seospider.api.g.id1986286646.id142006137(error.error.code(), error.error.message())
                        : uk.co.mivotor.seospider.api.g.id1986286646.id142006137(resp.id1986286646(), resp.id142006137());
            }

        } catch (Exception e) {
            // Any exception, a Gson parse failure included, is logged and turned into a response
            // built from its localized message instead of propagating.
            logger.id1986286646(() -> "Page Api response error: {}", e);
            resp = uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(e.getLocalizedMessage());
        }

        return resp;
    }

    /**
     * This changes the shared static API_URL, so every instance uses the new address on later
     * requests.
     */
    public static void setApiUrl(String url) {
        API_URL.id1986286646(url);
    }

}
