/*
 * Request and response format for Gemini generateContent image generation, used by
 * GeminiImageProvider for non-Imagen models. It supplies a MessageFormat body that asks for text
 * and image output, the method name for the URL, and a parser that pulls the base64 image out of
 * the reply.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public final class GeminiTextStrategy implements ApiFormat {


    @Override
    public String getRequestTemplate() {
        // {0} is the JSON-escaped prompt, and {1} is placed straight after the responseModalities
        // array for whatever parameter fields the caller renders.
        return """
                '{'
                  "contents": [
                    '{'
                      "parts": [
                        '{'
                          "text": "{0}"
                        '}'
                      ]
                    '}'
                  ],
                  "generationConfig":'{'
                    "responseModalities":["TEXT","IMAGE"]
                    {1}
                  '}'
                '}'
                """;
    }

    @Override
    public String parseResponse(String payload) {

        Gson gson = new Gson();
        GeminiCandidatesResponse candidatesResponse = gson.fromJson(payload, GeminiCandidatesResponse.class);
        // Only the first candidate is read, and an empty candidates array yields no parts.
        List<Part> parts = candidatesResponse.candidates.isEmpty() ? List.of() :
                                candidatesResponse.candidates.getFirst().content.parts;
        // Text-only parts map to null and are dropped, and reduce keeps the last image; for
        // example, parts [text, image A, image B] give B's data, and no image parts give "".
        return parts.stream()
                .map(partResponse -> {
                    if (partResponse.inlineData != null) {
                        return partResponse.inlineData.data;
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .reduce((first,second) -> second)
                .orElse("");
    }

    @Override
    public String getMethodName() {
        // Appended after the model id and a colon to form the request URL.
        return "generateContent";
    }
}
