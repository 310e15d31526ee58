/*
 * Serializable value holding a rule identifier and a description, compared and hashed on both
 * fields together.
 */
package uk.co.mivotor.seospider.languagetool;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class RuleData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String mRuleId;
	private String mDescription;

	/**
	 * @return the rule identifier
	 */
	public String getRuleId()
	{
		return mRuleId;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return mDescription;
	}

	@Override
	public boolean equals(Object pObj)
	{
		boolean eq = (this == pObj);
		// Uses instanceof, so a subclass instance can equal a RuleData with the same two field
		// values. EqualsBuilder treats two null fields as equal.
		if (!eq && (pObj instanceof RuleData))
		{
			var that = (RuleData) pObj;
			eq = new EqualsBuilder()
				.append(this.mRuleId, that.mRuleId)
				.append(this.mDescription, that.mDescription)
				.isEquals();
		}

		return eq;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal objects always get equal hash
		// codes.
		return new HashCodeBuilder(17, 37)
			.append(this.mRuleId)
			.append(this.mDescription)
			.toHashCode();
	}

	@Override
	public String toString()
	{
		return new PrefixedToStringBuilder("RuleData", this)
			.append("mRuleId", mRuleId)
			.append("mDescription", mDescription)
			.toString();
	}
}
