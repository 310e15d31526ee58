package uk.co.mivotor.seospider.content;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.duplicatecontent.DuplicateContentDetailsInfo;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.utils.string.SfStringUtils;
import uk.co.mivotor.utils.string.SfToStringBuilder;
import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Field names are read by Gson, so renaming the field or the class members breaks stored JSON
 * unless the serialized name stays "instances".
 */
@DontObfuscate(reason = "JSON")
public class SimilarUrls
{

	/** List of {@link DuplicateContentDetailsInfo} */
	@SerializedName("instances") private List<DuplicateContentDetailsInfo> mInstances;

	/**
	 * Default constructor
	 */
	public SimilarUrls()
	{
		this.mInstances = new ArrayList<>();
	}

	/**
	 * Add single instance
	 *
	 * @param instance
	 */
	public void add(final DuplicateContentDetailsInfo instance)
	{
		mInstances.add(instance);
	}

	/**
	 * Add all instances of another SimilarUrls
	 *
	 * @param instances
	 */
	public void addAll(final SimilarUrls instances)
	{
		// Copies only references; the two objects then share the same info instances.
		mInstances.addAll(instances.mInstances);
	}

	/**
	 * @return If there are any instances at all
	 */
	public boolean isEmpty()
	{
		return mInstances.isEmpty();
	}

	/**
	 * @return The number of instances
	 */
	public int size()
	{
		return mInstances.size();
	}

	/**
	 * @return The list of instances
	 */
	public List<DuplicateContentDetailsInfo> toList()
	{
		// Returns the live list, so callers' changes alter this object and its equals and
		// hashCode.
		return mInstances;
	}

	/**
	 * @param instances {@link SimilarUrls} to convert to JSON
	 * @return SimilarUrls as compressed JSON, empty if there are no instances
	 */
	public static ByteArray toJson(final SimilarUrls instances)
	{
		ByteArray json = new ByteArray();
		// No instances gives an empty ByteArray rather than compressed "[]", which fromJson reads
		// back as an empty SimilarUrls.
		if(!instances.isEmpty())
		{
			final Gson gson = new Gson();
			json = new ByteArray(SfStringUtils.compress(gson.toJson(instances)));
		}
		return json;
	}

	/**
	 * @param json {@link ByteArray} obtained from JSON for {@link SimilarUrls}.
	 * @return {@link SimilarUrls} as obtained from JSON
	 */
	public static SimilarUrls fromJson(final ByteArray json)
	{
		SimilarUrls similarUrls = new SimilarUrls();
		String uncompressed;
		try
		{
			// A failed uncompress is treated like empty input, so corrupt data yields an empty
			// SimilarUrls instead of an exception.
			uncompressed = SfStringUtils.uncompress(json.getBytes());
		}
		catch(final IOException e)
		{
			uncompressed = "";
		}
		// Blank text is never handed to Gson, which keeps the result a fresh empty instance with a
		// non-null list.
		if(!uncompressed.isBlank())
		{
			final Gson gson = new Gson();
			// Gson may bypass the default constructor, so an "instances" key absent from the JSON
			// could leave the list null.
			similarUrls = gson.fromJson(uncompressed, SimilarUrls.class);
		}
		return similarUrls;
	}

	@Override
	public String toString()
	{
		return new SfToStringBuilder("SimilarUrls", this)
				.append("instances", mInstances)
				.toString();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if(this == obj)
		{
			return true;
		}

		if((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}

		final SimilarUrls other = (SimilarUrls) obj;
		return new EqualsBuilder()
				.append(mInstances, other.mInstances)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mInstances)
				.toHashCode();
	}
}
