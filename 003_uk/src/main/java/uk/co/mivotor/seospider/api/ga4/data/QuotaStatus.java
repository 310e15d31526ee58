package uk.co.mivotor.seospider.api.ga4.data;

import com.google.gson.JsonObject;

/**
 * Remaining daily and hourly property quota tokens, read from the "propertyQuota" object of a report response.
 */
public final class QuotaStatus {
	
	private final int tokensPerDayRemaining;
	private final int tokensPerHourRemaining;
	
	@SuppressWarnings("SpellCheckingInspection")
	public QuotaStatus(JsonObject json) {
		// Throws if propertyQuota or either nested remaining value is absent, so only responses
		// requested with returnPropertyQuota should be passed here.
		JsonObject quotaState = json.get("propertyQuota").getAsJsonObject();
		tokensPerDayRemaining = quotaState.get("tokensPerDay").getAsJsonObject().get("remaining").getAsInt();
		tokensPerHourRemaining = quotaState.get("tokensPerProjectPerHour").getAsJsonObject().get("remaining").getAsInt();
	}
	
	public final int getTokensPerDayRemaining() {
		return tokensPerDayRemaining;
	}
	
	public final int getTokensPerHourRemaining() {
		return tokensPerHourRemaining;
	}
}
