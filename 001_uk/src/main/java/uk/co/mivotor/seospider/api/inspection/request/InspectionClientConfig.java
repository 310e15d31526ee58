package uk.co.mivotor.seospider.api.inspection.request;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

/**
 * Builder of the {@link InspectionClient}. The client shares the transport, JSON factory and request
 * initializer of the Search Console client; inspection requests are posted to the inspect action
 * under the root URL.
 */
public final class InspectionClientConfig extends AbstractGoogleJsonClient.Builder {

    private static final String DEFAULT_ROOT_URL = "https://searchconsole.googleapis.com/v1/urlInspection/";
    private static final String DEFAULT_SERVICE_PATH = "";
    private static final String DEFAULT_INSPECT_ACTION = "index:inspect";

    /**
     * Defaults to the inspect action. With the default root URL, requests therefore go to the
     * v1/urlInspection/ path followed by index:inspect unless setInspectAction is called.
     */
    private String inspectAction = DEFAULT_INSPECT_ACTION;

    public InspectionClientConfig(HttpTransport transport, JsonFactory jsonFactory,
            HttpRequestInitializer httpRequestInitializer) {
        // false turns off the library's legacy data wrapper, so request and response bodies are
        // plain JSON.
        super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public InspectionClientConfig setRootUrl(String rootUrl) {
        // Narrows the return type so chained builder calls keep this type and can reach
        // setInspectAction.
        return (InspectionClientConfig) super.setRootUrl(rootUrl);
    }

    @Override
    public InspectionClientConfig setApplicationName(String applicationName) {
        return (InspectionClientConfig) super.setApplicationName(applicationName);
    }

    /**
     * Sets the action, relative to the root URL, that inspection requests are posted to.
     */
    public InspectionClientConfig setInspectAction(String inspectAction) {
        this.inspectAction = inspectAction;
        return this;
    }

    /**
     * Package-private so only the client in this package reads the action.
     */
    final String endpointPath() {
        return inspectAction;
    }

    @Override
    public InspectionClient build() {
        return new InspectionClient(this);
    }
}
