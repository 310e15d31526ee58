package uk.co.mivotor.seospider.api.inspection.json;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Represents the result of a URL's rich results status and inclusion in the Google index (if indicated).
 */
@DontObfuscate(reason = "JSON")
public class RichResultsInspectionResult 
{
	/** Information on any rich results item types detected in the page. */
	private List<RichResultsDetectedItems> detectedItems;

	/** The top-level verdict. */
	private RichResultsVerdict verdict;

	public RichResultsInspectionResult()
	{
	}

	/** Information on any rich results item types detected in the page. */
	public List<RichResultsDetectedItems> getDetectedItems()
	{
		// An empty list when absent, so the type getters in URLInspectionResult need only check
		// this report for null.
		if (this.detectedItems != null)
		{
			return this.detectedItems;
		}
		else
		{
			return Collections.emptyList();
		}
	}

	/** The top-level verdict. */
	public RichResultsVerdict getVerdict() 
	{
		return verdict;
	}

	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("verdict=").append(this.verdict.getName());
		// Each detected type prints as its own bracketed entry, and an absent list prints as [].
		String detected = getDetectedItems().stream().map(RichResultsDetectedItems::toString).collect(Collectors.joining(", ", "[", "]"));
		builder.append(", detectedItems=").append(detected);
		builder.append("]");
		return builder.toString();
	}
}
