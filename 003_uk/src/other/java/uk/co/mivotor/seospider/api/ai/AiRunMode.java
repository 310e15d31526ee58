/*
 * Request modes passed to AiRequestBuilder.buildRequest: NORMAL or TESTING.
 */
package uk.co.mivotor.seospider.api.ai;

public enum AiRunMode {
	NORMAL, TESTING
}
