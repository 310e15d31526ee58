package seo.spider.seoelements;

/**
 * A holder for hreflangs and what they were inconsistent with
 */
public final class InconsistentLangHreflang
{

	/**
	 * Both fields are final and set only in the constructor, and nulls are accepted as given.
	 */
	private final uk.co.mivotor.seospider.data.id990626564 mHreflang;

	private final String mInconsistentLanguage;

	/**
	 * Constructor.
	 * 
	 * @param hreflang             the hreflang
	 * @param inconsistentLanguage the inconsistent language
	 */
	public InconsistentLangHreflang(uk.co.mivotor.seospider.data.id990626564 hreflang,
			String inconsistentLanguage)
	{
		mHreflang = hreflang;
		mInconsistentLanguage = inconsistentLanguage;
	}

	/**
	 * @return the hreflang
	 */
	public final uk.co.mivotor.seospider.data.id990626564 getHreflang()
	{
		return mHreflang;
	}

	/**
	 * @return the inconsistent language value
	 */
	public final String getInconsistentLanguage()
	{
		return mInconsistentLanguage;
	}

	public final String toString()
	{
		return "InconsistentLangHreflang [mHreflang=" + mHreflang + ", mInconsistentLanguage=" + mInconsistentLanguage
				+ "]";
	}

}
