package uk.co.mivotor.seospider.api.inspection.json;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Represents the result of inspecting a URL: its index status, AMP, mobile usability and rich results.
 */
@DontObfuscate(reason = "JSON")
public class URLInspectionResult 
{
	/** The string specifying the details of the inspection result. */
	private String inspectionResultLink;

	/** Index coverage status of the page. */
	private IndexStatusInspectionResult indexStatusResult;

	/**AMP status of the page. */
	private AmpInspectionResult ampResult;

	/** Mobile Usability status of the page. */
	private MobileUsabilityResult mobileUsabilityResult;

	/** Rich results status of the page. */
	private RichResultsInspectionResult richResultsResult;

	/** The JSON string for this result. */
	private String mJson = "";

	public URLInspectionResult()
	{
	}

	/** The JSON string. */
	public String getJson()
	{
		// Empty string unless setJson was called, as URLInspectionResponse.create does after
		// parsing.
		return this.mJson;
	}

	/** The JSON string. */
	public URLInspectionResult setJson(final String json)
	{
		this.mJson = json;
		return this;
	}

	/** The string specifying the details of the inspection result. */
	public String getInspectionResultLink()
	{
		return this.inspectionResultLink;
	}

	/** Index coverage status of the page. */
	public IndexStatusInspectionResult getIndexStatusResult() 
	{
		return indexStatusResult;
	}

	/** AMP status of the page. */
	public AmpInspectionResult getAmpResult() 
	{
		return ampResult;
	}

	/** Mobile Usability status of the page. */
	public MobileUsabilityResult getMobileUsabilityResult() 
	{
		return mobileUsabilityResult;
	}

	/** Rich results status of the page. */
	public RichResultsInspectionResult getRichResultsResult() 
	{
		return richResultsResult;
	}

	/** The summary information based on the individual reports. */
	public String getSummary()
	{
		// Only a PASS index verdict counts as on Google. Each of the other three reports then
		// counts as failing only on an explicit FAIL. An absent report or VERDICT_UNSPECIFIED
		// leaves the summary at "URL is on Google".
		String summary = "URL is not on Google";
		final boolean onGoogle = getIndexStatusResult().getVerdict() == IndexStatusVerdict.PASS;
		if (onGoogle)
		{
			final boolean mobileOK = getMobileUsabilityVerdict() != MobileUsabilityVerdict.FAIL;
			final boolean ampOK = getAmpInspectionVerdict() != AmpResultsVerdict.FAIL;
			final boolean richOK = getRichResultsInspectionVerdict() != RichResultsVerdict.FAIL;
			
			if (mobileOK && ampOK && richOK)
			{
				summary = "URL is on Google";
			}
			else
			{
				summary = "URL is on Google, but has issues";
			}
		}
		return summary;
	}

	/** The Mobile Usability verdict, or the default if that information is missing. */
	public MobileUsabilityVerdict getMobileUsabilityVerdict() 
	{
		// Falls back to VERDICT_UNSPECIFIED only when the whole report is absent. A present report
		// without a verdict returns null.
		MobileUsabilityVerdict mobileUsabilityVerdict = MobileUsabilityVerdict.VERDICT_UNSPECIFIED;
		MobileUsabilityResult mobileUsabilityResult = getMobileUsabilityResult();
		if (mobileUsabilityResult != null)
		{
			mobileUsabilityVerdict = mobileUsabilityResult.getVerdict();
		}
		return mobileUsabilityVerdict;
	}

	/** The AMP Inspection verdict, or the default if that information is missing. */
	public AmpResultsVerdict getAmpInspectionVerdict() 
	{
		// Same fallback rule as the Mobile Usability verdict.
		AmpResultsVerdict ampInspectionVerdict = AmpResultsVerdict.VERDICT_UNSPECIFIED;
		AmpInspectionResult ampResult = getAmpResult();
		if (ampResult != null)
		{
			ampInspectionVerdict = ampResult.getVerdict();
		}
		return ampInspectionVerdict;
	}

	/** The Rich Results Inspection verdict, or the default if that information is missing. */
	public RichResultsVerdict getRichResultsInspectionVerdict() 
	{
		// Same fallback rule as the Mobile Usability verdict.
		RichResultsVerdict richResultsInspectionVerdict = RichResultsVerdict.VERDICT_UNSPECIFIED;
		RichResultsInspectionResult richResultsResult = getRichResultsResult();
		if (richResultsResult != null)
		{
			richResultsInspectionVerdict = richResultsResult.getVerdict();
		}
		return richResultsInspectionVerdict;
	}

	/** The Mobile Usability issues textual representation of all the issue types. */
	public String getMobileUsabilityIssuesAsString()
	{
		// Empty when the report is absent or lists no issues. Otherwise the issue types are joined
		// with ", ".
		String issues = "";
		MobileUsabilityResult mobileUsabilityResult = getMobileUsabilityResult();
		if (mobileUsabilityResult != null)
		{
			issues = mobileUsabilityResult.getIssues().stream()
					.map(MobileUsabilityIssue::getIssueType)
					.map(MobileUsabilityIssueType::toString)
					.collect(Collectors.joining(", "));
		}
		return issues;
	}

	/** The AMP issues textual representation of all the issue messages. */
	public String getAmpIssuesAsString()
	{
		// Empty when the report is absent or lists no issues. Otherwise the messages are joined
		// with ", ".
		String issues = "";
		AmpInspectionResult ampInspectionResult = getAmpResult();
		if (ampInspectionResult != null)
		{
			issues = ampInspectionResult.getIssues().stream()
					.map(AmpIssue::getIssueMessage)
					.collect(Collectors.joining(", "));
		}
		return issues;
	}

	/** The set of Rich Result types printed as a string separated with commas. */
	public String getRichResultsTypes()
	{
		// A set, so a type detected in several entries appears once. HashSet gives no fixed order
		// to the joined result.
		final Set<String> resultTypes = new HashSet<>();
		RichResultsInspectionResult richResultsInspectionResult = getRichResultsResult();
		if (richResultsInspectionResult != null)
		{
			resultTypes.addAll(richResultsInspectionResult.getDetectedItems().stream()
					.map(RichResultsDetectedItems::getRichResultType)
					.collect(Collectors.toSet()));
		}		
		
		return String.join(", ", resultTypes);
	}

	/** The set of Rich Result types with any errors printed as a string separated with commas. */
	public String getRichResultsTypeErrors()
	{
		// A type is listed if any of its items carries at least one ERROR issue.
		final Set<String> errors = new HashSet<>();
		RichResultsInspectionResult richResultsInspectionResult = getRichResultsResult();
		if (richResultsInspectionResult != null)
		{
			errors.addAll(richResultsInspectionResult.getDetectedItems().stream()
					.filter(rrdi -> rrdi.errors() > 0)
					.map(RichResultsDetectedItems::getRichResultType)
					.collect(Collectors.toSet()));
		}		
		return String.join(", ", errors);
	}

	/** The set of Rich Result types with any warnings printed as a string separated with commas. */
	public String getRichResultsTypeWarnings()
	{
		// A type is listed if any of its items carries at least one WARNING issue, whether or not
		// it also has errors.
		final Set<String> warnings = new HashSet<>();
		RichResultsInspectionResult richResultsInspectionResult = getRichResultsResult();
		if (richResultsInspectionResult != null)
		{
			warnings.addAll(richResultsInspectionResult.getDetectedItems().stream()
					.filter(rrdi -> rrdi.warnings() > 0)
					.map(RichResultsDetectedItems::getRichResultType)
					.collect(Collectors.toSet()));
		}		
		return String.join(", ", warnings);
	}
	
	@Override
	public String toString() 
	{
		// Nested results print through their own toString, and an absent report prints as null.
		final StringBuilder builder = new StringBuilder();
		builder.append("URLInspectionResult");
		builder.append(" [inspectionResultLink=");
		builder.append(inspectionResultLink);
		builder.append(", indexStatusResult=");
		builder.append(indexStatusResult);
		builder.append(", ampResult=");
		builder.append(ampResult);
		builder.append(", mobileUsabilityResult=");
		builder.append(mobileUsabilityResult);
		builder.append(", richResultsResult=");
		builder.append(richResultsResult);
		builder.append("]");
		return builder.toString();
	}
}
