/*
 * Holds a single language error as eight plain fields and exposes them through
 * IgnorableLanguageError. Instances are built either by the full constructor or by readFrom, which
 * fills a no-arg instance field by field. writeTo and readFrom share a fixed field order using
 * writeUTF and writeInt, and ErrorType is stored by its ordinal. describe derives a key from the
 * raw text and rule id through KeyDigest.
 */
package uk.co.mivotor.seospider.stats;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.languagetool.ErrorType;
import uk.co.mivotor.seospider.languagetool.KeyDigest;
import uk.co.mivotor.seospider.ui.languageerrors.IgnorableLanguageError;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * One language error with its rule, a sample URL and its counts.
 */
public final class TopLanguageErrorsData implements IgnorableLanguageError {

    /**
     * Written first by writeTo. readFrom reads it but does not act on it.
     */
    private static final int VERSION = 1;

    /**
     * The fields are not final because readFrom assigns them after the no-arg constructor runs.
     */
    private String ruleId;
    private String text;
    private String languageCode;
    private ErrorType errorType;
    private String detail;
    private String sampleEncodedUrl;
    private int errorCount;
    private int urlsAffected;


    public TopLanguageErrorsData(String ruleId,
            String text,
            String languageCode,
            ErrorType errorType,
            String detail,
            String sampleEncodedUrl,
            int errorCount,
            int urlsAffected) {
        this.ruleId = ruleId;
        this.text = text;
        this.languageCode = languageCode;
        this.errorType = errorType;
        this.detail = detail;
        this.sampleEncodedUrl = sampleEncodedUrl;
        this.errorCount = errorCount;
        this.urlsAffected = urlsAffected;
    }

    /**
     * Leaves strings and errorType null and counts 0 until readFrom or another writer sets them.
     */
    public TopLanguageErrorsData() {
    }

    /**
     * The field order here must match readFrom exactly, or every later field is read wrongly.
     * writeUTF throws NullPointerException on a null string and UTFDataFormatException when the
     * encoded string exceeds 65535 bytes.
     */
    static void writeTo(TopLanguageErrorsData data, ObjectOutputStream out) throws IOException {
        out.writeInt(VERSION);
        out.writeUTF(data.ruleId);
        out.writeUTF(data.text);
        out.writeUTF(data.languageCode);
        // Stored as an ordinal, so reordering the ErrorType constants changes how saved data is
        // read back.
        out.writeInt(data.errorType.ordinal());
        out.writeUTF(data.detail);
        out.writeUTF(data.sampleEncodedUrl);
        out.writeInt(data.errorCount);
        out.writeInt(data.urlsAffected);
    }

    static TopLanguageErrorsData readFrom(ObjectInputStream s) throws IOException {
        TopLanguageErrorsData data = new TopLanguageErrorsData();
        // version, not checked
        s.readInt();
        data.ruleId = s.readUTF();
        data.text = s.readUTF();
        data.languageCode = s.readUTF();
        // An ordinal outside ErrorType's range throws ArrayIndexOutOfBoundsException.
        data.errorType = ErrorType.values()[s.readInt()];
        data.detail = s.readUTF();
        data.sampleEncodedUrl = s.readUTF();
        data.errorCount = s.readInt();
        data.urlsAffected = s.readInt();
        return data;
    }

    public final String describe() {
        // Uses the raw text, not the whitespace-normalised form that getText returns.
        return KeyDigest.compute(text, ruleId);
    }

    @Override
    public final String getRuleId() {
        return ruleId;
    }

    @Override
    public final String getText() {
        // Trims and collapses runs of whitespace: "a  b\n c" becomes "a b c". A null text stays
        // null.
        return StringUtils.normalizeSpace(text);
    }

    @Override
    public final String getLanguageCode() {
        return languageCode;
    }

    @Override
    public final ErrorType getCategory() {
        return errorType;
    }

    public final String getDetail() {
        return detail;
    }

    public final String getSampleEncodedUrl() {
        return sampleEncodedUrl;
    }

    public final int getErrorCount() {
        return errorCount;
    }

    public final int getUrlsAffected() {
        return urlsAffected;
    }

    /**
     * Integer division truncates the result. Example: 7 affected URLs in a crawl of 30 gives 700 /
     * 30 = 23.
     */
    public final int urlsAffectedPercent(int crawlSize) {
        // A zero crawl size returns 0 instead of dividing by zero.
        if (crawlSize == 0 ) {
            return 0;
        }
        return (urlsAffected * 100) / crawlSize;
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("TopLanguageErrorsData", this)
                .append("mRuleId", ruleId)
                .append("mText", text)
                .append("mLanguageCode", languageCode)
                .append("mErrorType", errorType)
                .append("mDetail", detail)
                .append("mSampleEncodedUrl", sampleEncodedUrl)
                .append("mErrorCount", errorCount)
                .append("mUrlsAffected", urlsAffected)
                .toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TopLanguageErrorsData data = (TopLanguageErrorsData) o;

        // All eight fields are compared, and text is compared in its raw form, not normalised.
        return new EqualsBuilder().append(ruleId, data.ruleId).append(text, data.text)
                .append(languageCode, data.languageCode).append(errorType, data.errorType)
                .append(detail, data.detail).append(sampleEncodedUrl, data.sampleEncodedUrl)
                .append(errorCount, data.errorCount).append(urlsAffected, data.urlsAffected).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(ruleId).append(text).append(languageCode).append(errorType)
                .append(detail).append(sampleEncodedUrl).append(errorCount).append(urlsAffected).toHashCode();
    }
}
