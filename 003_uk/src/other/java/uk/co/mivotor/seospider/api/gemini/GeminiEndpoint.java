package uk.co.mivotor.seospider.api.gemini;

/**
 * Represents a Gemini API endpoint that can be invoked and has a template format for the prompt
 */
interface GeminiEndpoint
{
	/**
	 * @return the template for this endpoint's body. It takes a single parameter for the AI model command, and then the
	 *         model parameter
	 */
	String getBodyTemplate();

	/**
	 * @param responseText the response body
	 * @return the text that was extracted from {@code responseText}
	 */
	String extractText(String responseText);

	/**
	 * @return the name to be appended to an endpoint URL, eg 'generateContent'
	 */
	String getMethodName();
}
