package uk.co.mivotor.utils.colours;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Model class to represent colour palette data.
 */
public final class ColourPalette implements Serializable
{
	private static final long serialVersionUID = 1;

	/**
	 * The name of the palette.
	 */
	@SerializedName("name")
	private String mName;

	/**
	 * The colour values in the palette.
	 */
	@SerializedName("colours")
	private List<Integer> mColours;


	public ColourPalette(final String name, final List<Integer> colours)
	{
		this.mName = name;
		// Stores the caller's list as is, so later changes made through that reference show up in
		// this palette.
		this.mColours = colours;
	}

	/**
	 * Copy constructor
	 *
	 * @param original the {@link ColourPalette} to copy
	 */
	public ColourPalette(final ColourPalette original)
	{
		mName = original.mName;
		// Copies the list so the two palettes do not share it; the Integer elements are immutable.
		// A null colours list would throw here.
		mColours = new ArrayList<>(original.mColours);
	}

	/**
	 * Get the {@code mName} field.
	 *
	 * @return the name of this palette
	 */
	public final String getName()
	{
		return (mName);
	}

	/**
	 * Set the {@code mName} field.
	 *
	 * @param name the name of this palette
	 */
	public final void setName(final String name)
	{
		mName = name;
	}

	/**
	 * Get the {@code mColours} list field.
	 *
	 * @return the colour values
	 */
	public final List<Integer> getColours()
	{
		// Returns the live list, so changes made by the caller alter this palette and its hash
		// code.
		return (mColours);
	}

	/**
	 * Set the {@code mColours} list field.
	 *
	 * @param colours the colour values
	 */
	public final void setColours(final List<Integer> colours)
	{
		mColours = colours;
	}

	@Override
	public final boolean equals(final Object obj)
	{
		// If these are the same instance, they are equal
		if (this == obj)
		{
			return (true);
		}

		// Otherwise, determine whether the other instance is an equivalent ColourPalette
		// Also note that instanceof evaluates false for null
		if (!(obj instanceof ColourPalette))
		{
			return (false);
		}

		// Compare fields to find if this instance and the other are equivalent
		var that = (ColourPalette)obj;
		// The comparison is by value and is null-safe on both fields, which matches hashCode's use
		// of the same two fields.
		return Objects.equals(mName, that.mName)
				&& Objects.equals(mColours, that.mColours);
	}


	@Override
	public final int hashCode()
	{
		// Uses the same fields as equals, so equal palettes always hash alike.
		return new HashCodeBuilder(57, 103)
				.append(mName)
				.append(mColours)
				.toHashCode();
	}

	@Override
	public final String toString()
	{
		return new PrefixedToStringBuilder("ColourPalette", this)
				.append("mName", mName)
				.append("mColours", mColours)
				.toString();
	}

}
