/*
 * One row of the "AnchorText" table, holding the anchor text and its RefDomains count, filled by
 * Gson or by the constructor. Equality compares both fields.
 */
package uk.co.mivotor.seospider.api.majestic.response;

import java.util.Objects;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MajesticAnchorTextMetrics
{
	// parsed directly by Gson, so the field names match the JSON keys
	private String AnchorText;
	private int RefDomains;

	public MajesticAnchorTextMetrics()
	{
	}

	public MajesticAnchorTextMetrics(final String pAnchorText, final int pRefDomains)
	{
		AnchorText = pAnchorText;
		RefDomains = pRefDomains;
	}

	@Override
	public int hashCode()
	{
		// Always throws, so instances must not be put in hash-based sets or used as map keys.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(final Object pOther)
	{
		if (this == pOther)
		{
			return true;
		}
		if (!(pOther instanceof MajesticAnchorTextMetrics))
		{
			return false;
		}
		MajesticAnchorTextMetrics that = (MajesticAnchorTextMetrics) pOther;
		// Two rows whose AnchorText is null both still compare equal here, through Objects.equals.
		return RefDomains == that.RefDomains &&
				Objects.equals(AnchorText, that.AnchorText);
	}

	@Override
	public String toString()
	{
		return "MajesticAnchorTextMetrics ["
				+ "AnchorText=" + AnchorText
				+ ", RefDomains=" + RefDomains
				+ ']';
	}
}
