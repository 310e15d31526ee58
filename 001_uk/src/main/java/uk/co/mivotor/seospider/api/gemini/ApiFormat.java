package uk.co.mivotor.seospider.api.gemini;

/** Delegate for a single Gemini API variant. */
interface ApiFormat {

    /** Request body template — parameters are inserted into {@code {1}}. */
    String getRequestTemplate();

    /** Extract the result from a JSON response body. */
    String parseResponse(String json);

    /** API method name of the request (e.g. {@code predict}). */
    String getMethodName();
}
