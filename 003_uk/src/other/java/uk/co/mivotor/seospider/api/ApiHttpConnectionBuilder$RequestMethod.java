/*
 * Lists the verbs the builder can set; getMethodName supplies the exact string handed to
 * HttpURLConnection.setRequestMethod.
 */
package uk.co.mivotor.seospider.api;

public enum ApiHttpConnectionBuilder$RequestMethod {
    POST("POST"),
    GET("GET");

    private final String mMethodName;

    ApiHttpConnectionBuilder$RequestMethod(final String pMethodName) {
        mMethodName = pMethodName;
    }

    public final String getMethodName() {
        return mMethodName;
    }
}
