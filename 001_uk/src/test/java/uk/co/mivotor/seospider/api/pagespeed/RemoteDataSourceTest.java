/*
 * Feeds a RemoteDataSource a successful PageSpeed reply for one URL. It then checks that dispatch
 * reports success and that the callback gets exactly one result with an empty error. The
 * SpiderConfig and the ApiCallback are JDK dynamic proxies, so no real config or listener is
 * built.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AmpResult;

/**
 * A PageSpeed API reply is read from the text that the response carries.
 */
class RemoteDataSourceTest {

    @Test
    @SuppressWarnings("unchecked")
    void successfulReplyIsStoredForTheRequestedUrl() {
        SpiderConfigPersistableState state = new SpiderConfigPersistableState(true);
        state.getPageSpeedConfig().setMetrics(List.of());
        // Every method called on the config proxy returns the state's PageSpeed config, whatever
        // its name; the second constructor argument supplies null.
        RemoteDataSource source = new RemoteDataSource((SpiderConfig) Proxy.newProxyInstance(SpiderConfig.class.getClassLoader(),
                new Class<?>[] {SpiderConfig.class}, (proxy, method, args) -> state.getPageSpeedConfig()), () -> null);
        List<ApiResults> delivered = new ArrayList<>();
        source.setCallback((ApiCallback) Proxy.newProxyInstance(ApiCallback.class.getClassLoader(),
                new Class<?>[] {ApiCallback.class}, (proxy, method, args) -> {
                    // Only deliverList calls are recorded; every other callback method returns
                    // null and is otherwise ignored.
                    if (method.getName().equals("deliverList")) {
                        delivered.addAll((List<ApiResults>) args[0]);
                    }
                    return null;
                }));

        String url = "http://127.0.0.1/a";
        // The body holds only lighthouseResult.finalUrl, set to the same address the request was
        // made for.
        ApiResponse reply = ApiResponse.ok(200, "OK", "{\"lighthouseResult\":{\"finalUrl\":\"" + url + "\"}}");

        assertTrue(source.dispatch(List.of(new ApiRequestUrl(new AmpResult(url, null))), reply).success());
        assertEquals(1, delivered.size());
        assertEquals("", delivered.getFirst().getMetrics().getError());
    }
}
