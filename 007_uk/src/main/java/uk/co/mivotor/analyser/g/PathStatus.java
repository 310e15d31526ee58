/*
 * Classifies a request path as a full URL, as missing only its scheme, or as missing both scheme
 * and domain. Each constant carries a translated message, looked up when the enum class is
 * initialised.
 */
package uk.co.mivotor.analyser.g;

public enum PathStatus
{
	PROTOCOL_AND_DOMAIN_MISSING(uk.co.mivotor.ui.a.Translations.translate("request_path_status.protocol_and_domain_missing")),
	PROTOCOL_MISSING(uk.co.mivotor.ui.a.Translations.translate("request_path_status.protocol_missing")),
	FULL_URL(uk.co.mivotor.ui.a.Translations.translate("request_path_status.full_url"));
	
	private String message;
	
	PathStatus(String message)
	{
		this.message = message;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	/**
	 * Any scheme match counts as FULL_URL, even without a valid authority. The domain is checked
	 * only when no scheme is found, and a non-empty result from getValidAuthority gives
	 * PROTOCOL_MISSING.
	 */
	public static PathStatus classify(String requestPath)
	{
		PathStatus status = PathStatus.FULL_URL;
		final var protocol = getProtocol(requestPath);
		if (protocol.isEmpty())
		{
			final var domain = uk.co.mivotor.utils.Y.UrlUtils.getValidAuthority(requestPath);
			if (domain.isEmpty())
			{
				status = PathStatus.PROTOCOL_AND_DOMAIN_MISSING;
			}
			else
			{
				status = PathStatus.PROTOCOL_MISSING;
			}
		}
		return status;
	}
	
	private static String getProtocol(String requestPath)
	{
		if (requestPath == null)
		{
			return "";
		}
		final var matcher = java.util.regex.Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*)://").matcher(requestPath);
		return matcher.find() ? matcher.group(1) : "";
	}
}
