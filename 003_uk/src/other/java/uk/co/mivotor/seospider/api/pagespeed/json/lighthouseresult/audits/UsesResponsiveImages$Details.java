/*
 * Holds a responsive-images audit's details: per-item savings plus overall time and byte totals,
 * which the getters convert to Integer through PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UsesResponsiveImages$Details {

	private List<SavingsBytes> items;
	private Double overallSavingsMs;
	private Double overallSavingsBytes;

	public UsesResponsiveImages$Details() {
		// An empty default keeps getItems from returning null when the JSON has no items.
		items = Collections.emptyList();
	}

	public Integer getSavingsMs() {
		return PageSpeedConverter.asInteger(overallSavingsMs);
	}

	public Integer getSavingsBytes() {
		return PageSpeedConverter.asInteger(overallSavingsBytes);
	}

	public List<SavingsBytes> getItems() {
		return items;
	}
}
