package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.Gson;

import uk.co.mivotor.utils.utils.DontObfuscate;

/** The top-level of the returned JSON hierarchy. */
@DontObfuscate(reason = "JSON")
public class URLInspectionResponse 
{
	/** The top-level of the returned JSON hierarchy. */
	private URLInspectionResult inspectionResult;

	public URLInspectionResponse()
	{
		super();
	}

	/** Returns the top level inspection result object. */
	public URLInspectionResult getURLInspectionResult() 
	{
		return inspectionResult;
	}

	@Override
	public String toString() 
	{
		return this.inspectionResult.toString();
	}

	/** Create a new response from the given JSON string, which is saved in the instance. */
	public static URLInspectionResponse create(final String json)
	{
		final Gson gson = new Gson();
		// Gson returns null for empty input, which is passed straight back to the caller.
		final URLInspectionResponse response = gson.fromJson(json, URLInspectionResponse.class);
		if (response != null)
		{
			// Keeps the raw response text on the inner result so that it can be read back with
			// getJson.
			response.getURLInspectionResult().setJson(json);
		}
		return response;
	}
}
