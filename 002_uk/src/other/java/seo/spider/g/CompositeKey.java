/*
 * Holds five strings as an immutable key whose equals and hashCode compare all five parts in
 * order, so two keys built from equal strings match in hash-based maps and sets. Apache Commons
 * EqualsBuilder and HashCodeBuilder do the work and treat null parts as values, so two nulls in
 * the same position are equal.
 */
package seo.spider.g;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key made of five string parts, compared by value.
 */
public final class CompositeKey {

	private final String mFirst;
	private final String mSecond;
	private final String mThird;
	private final String mFourth;
	private final String mFifth;

	public CompositeKey(String pFirst, String pSecond, String pThird, String pFourth, String pFifth) {
		this.mFirst = pFirst;
		this.mSecond = pSecond;
		this.mThird = pThird;
		this.mFourth = pFourth;
		this.mFifth = pFifth;
	}

	/**
	 * @return the mFirst
	 */
	public final String first() {
		return this.mFirst;
	}

	/**
	 * @return the mSecond
	 */
	public final String second() {
		return this.mSecond;
	}

	/**
	 * @return the mThird
	 */
	public final String third() {
		return this.mThird;
	}

	/**
	 * @return the mFourth
	 */
	public final String fourth() {
		return this.mFourth;
	}

	/**
	 * @return the mFifth
	 */
	public final String fifth() {
		return this.mFifth;
	}

	@Override
	public final boolean equals(final Object pRhs) {

		if (this == pRhs) {
			return true;
		}

		// instanceof is false for null, so a null argument returns false here; the class being
		// final means no subclass can make equals asymmetric.
		if (!(pRhs instanceof CompositeKey)) {
			return false;
		}

		final CompositeKey lOther = (CompositeKey) pRhs;
		return new EqualsBuilder().append(this.mFirst, lOther.mFirst)
			.append(this.mSecond, lOther.mSecond)
			.append(this.mThird, lOther.mThird)
			.append(this.mFourth, lOther.mFourth)
			.append(this.mFifth, lOther.mFifth).isEquals();
	}

	@Override
	public final int hashCode() {
		// HashCodeBuilder needs two odd seeds, which 313 and 739 are; the fields appended must
		// stay the same as in equals so that equal keys hash alike.
		return new HashCodeBuilder(313, 739).append(this.mFirst).append(this.mSecond)
			.append(this.mThird).append(this.mFourth).append(this.mFifth)
			.hashCode();
	}

}
