/*
 * Builds generateContent request bodies that ask for both text and image output, and pulls the
 * base64 image payload out of the reply.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

/**
 * Gemini generateContent endpoint. Formats input content for Gemini models
 */
public final class GeminiContentEndpoint implements GeminiEndpoint
{
	@Override
	public final String getBodyTemplate()
	{
		// In this MessageFormat template, the quoted braces come out as literal JSON braces. {0}
		// takes the escaped prompt, and {1} is inserted verbatim after responseModalities, so any
		// fields it adds must begin with a comma.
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
	public final String extractText(String responseText)
	{
		Gson gson = new Gson();

		GeminiCandidatesHolder response = gson.fromJson(responseText, GeminiCandidatesHolder.class);
		// Returns the inline data of the last part of the first candidate. If there are no
		// candidates, getFirst throws NoSuchElementException.
		return response.candidates.getFirst().content.parts.getLast().inlineData.data;
	}

	@Override
	public final String getMethodName()
	{
		return "generateContent";
	}
}
