/*
 * Wraps the audit's details object, which is created up front so getDetails has a non-null result
 * before any JSON fills it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UsesTextCompression {

	private UsesTextCompression$Details details;

	public UsesTextCompression() {
		details = new UsesTextCompression$Details();
	}

	public UsesTextCompression$Details getDetails() {
		return details;
	}
}
