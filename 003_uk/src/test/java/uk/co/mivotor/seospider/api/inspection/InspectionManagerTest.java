/*
 * Checks that InspectionManager.dispatch turns a successful JSON reply into delivered results with
 * an empty error, and turns an error response into results carrying the response's message text.
 * Results are captured through a dynamic proxy implementing ApiCallback.
 */
package uk.co.mivotor.seospider.api.inspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AmpResult;

/**
 * A URL Inspection reply is read from the text that the response carries, and a failed one is
 * reported with its error text.
 */
class InspectionManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    void replyAndErrorTextAreReadFromTheResponse() {
        InspectionManager manager = new InspectionManager(null, () -> null);
        List<ApiResults> delivered = new ArrayList<>();
        // The proxy records the list passed to deliverList and returns null for every call, so
        // delivered grows with each dispatch.
        manager.setCallbacks((ApiCallback) Proxy.newProxyInstance(ApiCallback.class.getClassLoader(),
                new Class<?>[] {ApiCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("deliverList")) {
                        delivered.addAll((List<ApiResults>) args[0]);
                    }
                    return null;
                }));
        // A single request URL is reused for both dispatches, so each dispatch produces results
        // for the same page.
        List<ApiRequestUrl> requests = List.of(new ApiRequestUrl(new AmpResult("http://127.0.0.1/a", null)));

        String reply = "{\"inspectionResult\":{\"indexStatusResult\":{\"verdict\":\"PASS\",\"coverageState\":\"Submitted and indexed\"}}}";
        assertTrue(manager.dispatch(requests, ApiResponse.ok(200, "OK", reply)).success());
        // getFirst reads the result from the first dispatch, and getLast below reads what the
        // second dispatch appended.
        assertEquals("", delivered.getFirst().getMetrics().getError());

        // Only the delivered error text is checked here, not the success flag that dispatch
        // returns.
        manager.dispatch(requests, ApiResponse.error(403, "PERMISSION_DENIED", "User does not have sufficient permission"));
        assertEquals("User does not have sufficient permission", delivered.getLast().getMetrics().getError());
    }
}
