/*
 * Collects connection settings through chained setters that return this, then applies them all in
 * openConnection, which returns a configured HttpURLConnection that has not yet connected.
 */
package uk.co.mivotor.seospider.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.mivotor.utils.systeminfo.ProjectPropertiesUtils;

public final class ApiHttpConnectionBuilder {
    private final String mUrl;

    /**
     * HttpURLConnection treats 0 as no timeout, so unless a value is set, connecting and reading
     * may wait indefinitely.
     */
    private int mConnectTimeout = 0;

    private int mReadTimeout = 0;

    /**
     * Output is on and POST is the default, so the caller can write a form-encoded body matching
     * mContentType.
     */
    private boolean mDoOutput = true;

    private ApiHttpConnectionBuilder$RequestMethod mRequestMethod = ApiHttpConnectionBuilder$RequestMethod.POST;

    private String mUserAgent = ProjectPropertiesUtils.getUserAgentString();

    private String mContentType = "application/x-www-form-urlencoded";

    public ApiHttpConnectionBuilder(final String pUrl) {
        mUrl = pUrl;
    }

    public final ApiHttpConnectionBuilder setConnectTimeout(final int pConnectTimeout) {
        mConnectTimeout = pConnectTimeout;

        return this;
    }

    public final ApiHttpConnectionBuilder setReadTimeout(final int pReadTimeout) {
        mReadTimeout = pReadTimeout;

        return this;
    }

    public final ApiHttpConnectionBuilder setRequestMethod(final ApiHttpConnectionBuilder$RequestMethod pRequestMethod) {
        mRequestMethod = pRequestMethod;

        return this;
    }

    /**
     * Settings only take effect before the connection connects, which is why they are all applied
     * here. A malformed mUrl throws MalformedURLException, which is an IOException.
     */
    public final HttpURLConnection openConnection() throws IOException {
        final HttpURLConnection con = (HttpURLConnection) new URL(mUrl).openConnection();
        con.setConnectTimeout(mConnectTimeout);
        con.setReadTimeout(mReadTimeout);
        con.setDoOutput(mDoOutput);

        con.setRequestMethod(mRequestMethod.getMethodName());
        con.setRequestProperty("User-Agent", mUserAgent);
        con.setRequestProperty("Content-Type", mContentType);

        return con;
    }
}
