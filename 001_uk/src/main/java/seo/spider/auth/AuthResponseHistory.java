/*
 * Remembers, per URL, whether the last prompt was cancelled. A prompt is allowed for an unseen URL
 * or one whose stored response is false.
 */
package seo.spider.auth;

import java.util.HashMap;
import java.util.Map;

public final class AuthResponseHistory {
	private final Map<String, Boolean> responses = new HashMap<>();

	public final boolean shouldPrompt(String url) {
		return !responses.containsKey(url) || !responses.get(url);
	}
	
	public final void setResponse(String url, boolean response) {
		responses.put(url, response);
	}
	
	@Override
	public final String toString() {
		return "AuthenticationResponseHistory [mResponseData=" + responses + "]";
	}
}
