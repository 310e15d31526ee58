/*
 * Supplies the predict method's MessageFormat request template and reads the first prediction's
 * base64 bytes from its response.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

/** Request template and response parsing for the predict method. */
final class PredictFormat implements ApiFormat {
    @Override
    public final String getRequestTemplate() {
        // Quoted braces stay literal under MessageFormat; {0} takes the prompt and {1} the extra
        // parameters after sampleCount, which asks for a single sample.
        return """
            '{'
              "instances": [
                '{'
                   "prompt": "{0}"
                '}'
              ],
              "parameters":'{'
                "sampleCount": 1
                {1}
                '}'
            '}'
            """;
    }

    @Override
    public final String parseResponse(final String json) {
        final var gson = new Gson();
        final var response = gson.fromJson(json, PredictResponse.class);
        // An empty predictions array gives an empty string instead of failing on get(0).
        if (response.predictions.isEmpty()) return "";
        return response.predictions.get(0).bytesBase64Encoded;
    }

    @Override
    public final String getMethodName() {
        return "predict";
    }
}
