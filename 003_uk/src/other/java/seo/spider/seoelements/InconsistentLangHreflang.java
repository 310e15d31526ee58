/*
 * Immutable pair linking an hreflang annotation to the language it is inconsistent with; both
 * values are set once in the constructor and only read back afterwards.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.RelAttributes;

/**
 * Inconsistent language hreflang data structure
 */
public final class InconsistentLangHreflang {

    /** lang hreflang */
    private final RelAttributes hreflang;

    /** language hreflang is inconsistent with */
    private final String inconsistentLanguage;

    public InconsistentLangHreflang(RelAttributes hreflang, String inconsistentLanguage)
    {
        this.hreflang = hreflang;
        this.inconsistentLanguage = inconsistentLanguage;
    }

    public final RelAttributes getHreflang() {
        return hreflang;
    }

    public final String getInconsistentLanguage() {
        return inconsistentLanguage;
    }

    @Override
    public final String toString() {
        // The printed labels carry an m prefix that the field names do not have.
        return "InconsistentLangHreflang [mHreflang=" + this.hreflang + ", mInconsistentLanguage=" + this.inconsistentLanguage + "]";
    }
}
