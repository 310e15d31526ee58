/*
 * Builds predict request bodies for Imagen models that ask for a single sample, and reads back the
 * base64 image of the first prediction.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

/**
 * Gemini Imagen endpoint. Formats input prompts for Imagen image generation models
 */
final class GeminiImagenEndpoint implements GeminiEndpoint
{
	@Override
	public final String getBodyTemplate()
	{
		// Follows the same MessageFormat rules as the content template: quoted braces are literal,
		// and {1} follows sampleCount directly, so it must start with a comma.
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
	public final String extractText(String path)
	{
		Gson gson = new Gson();

		GeminiPredictionsResponse response = gson.fromJson(path, GeminiPredictionsResponse.class);
		// get(0) throws IndexOutOfBoundsException when the predictions list is empty.
		return response.predictions.get(0).bytesBase64Encoded;
	}

	@Override
	public final String getMethodName()
	{
		return "predict";
	}
}
