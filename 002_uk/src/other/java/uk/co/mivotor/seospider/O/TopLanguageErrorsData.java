/*
 * Holds one row of language-error data: rule ID, text, language code, error type, detail, sample
 * URL, error count and affected-URL count. write and read store and restore it as a version int
 * followed by the fields in a fixed order. The interface methods and getters expose the values,
 * and getPercentage works out this row's share of all URLs with errors. equals and hashCode both
 * cover all eight fields.
 */
package uk.co.mivotor.seospider.O;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.languagetool.id1702790497;
import uk.co.mivotor.seospider.languagetool.id499292051;
import uk.co.mivotor.seospider.ui.l.id1042291041;

/**
 * A class to hold data for the Top Issues by Language data table.
 */
public final class TopLanguageErrorsData implements id1042291041 {
    /**
     * Written as the first int of every serialised record.
     */
    private static final int VERSION = 1;
    private String ruleId;
    private String text;
    private String languageCode;
    private id499292051 errorType;
    private String detail;
    private String sampleEncodedUrl;
    private int errorCount;
    private int urlsAffected;

    /**
     * Constructs a new instance.
     * @param ruleId            Rule ID related to the error.
     * @param text              Text containing the error.
     * @param languageCode      The language code (based on HTML lang attribute)
     * @param errorType         The {@link id499292051}
     * @param detail            The detail (if not the same as the error message)
     * @param sampleEncodedUrl  A sample URL affected by the error.
     * @param errorCount        The count of errors found.
     * @param urlsAffected      The count of URLs affected by the error.
     */
    public TopLanguageErrorsData(final String ruleId,
                                 final String text,
                                 final String languageCode,
                                 final id499292051 errorType,
                                 final String detail,
                                 final String sampleEncodedUrl,
                                 final int errorCount,
                                 final int urlsAffected) {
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
     * Constructs a new instance.
     */
    public TopLanguageErrorsData() {

    }

    /**
     * The field order here must match read exactly, because the stream carries no field names.
     * writeUTF throws NullPointerException on a null string, so every string field must be set
     * before writing.
     */
    static void write(final TopLanguageErrorsData errorsData, final ObjectOutputStream stream) throws IOException {
        stream.writeInt(VERSION);
        stream.writeUTF(errorsData.ruleId);
        stream.writeUTF(errorsData.text);
        stream.writeUTF(errorsData.languageCode);
        // Stores the enum's position rather than its name, so reordering or inserting constants in
        // id499292051 changes what saved data decodes to; a null errorType throws here.
        stream.writeInt(errorsData.errorType.ordinal());
        stream.writeUTF(errorsData.detail);
        stream.writeUTF(errorsData.sampleEncodedUrl);
        stream.writeInt(errorsData.errorCount);
        stream.writeInt(errorsData.urlsAffected);
    }

    static TopLanguageErrorsData read(final ObjectInputStream stream) throws IOException {
        // The no-argument constructor leaves every field null or zero, and the reads below then
        // fill them in.
        final TopLanguageErrorsData errorsData = new TopLanguageErrorsData();
        // the version is read but not checked
        stream.readInt();
        errorsData.ruleId = stream.readUTF();
        errorsData.text = stream.readUTF();
        errorsData.languageCode = stream.readUTF();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException rather than an
        // IOException.
        errorsData.errorType = id499292051.values()[stream.readInt()];
        errorsData.detail = stream.readUTF();
        errorsData.sampleEncodedUrl = stream.readUTF();
        errorsData.errorCount = stream.readInt();
        errorsData.urlsAffected = stream.readInt();
        return errorsData;
    }

    /**
     * The message is not stored; it is built on each call from the text and the rule ID.
     */
    public final String getMessage() {
        return id1702790497.id1986286646(this.text, this.ruleId);
    }

    @Override
    public final String id142006137() {
        return this.ruleId;
    }

    @Override
    public final String id185793919() {
        // normalizeSpace trims the text and collapses each run of whitespace to one space, so "  a
        // \n  b " becomes "a b". A null text gives null.
        return StringUtils.normalizeSpace(this.text);
    }

    @Override
    public final String id406866189() {
        return this.languageCode;
    }

    @Override
    public final id499292051 id() {
        return this.errorType;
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
     * Integer percentage, truncated toward zero. It multiplies before dividing so small shares
     * don't round to 0. For example, 3 affected of 8 gives 300 / 8 = 37.
     */
    public final int getPercentage(final int totalUrlsWithErrors) {
        int percentage = 0;
        // A zero total returns 0 instead of throwing ArithmeticException from the division.
        if (totalUrlsWithErrors != 0) {
            // urlsAffected * 100 stays within int range only while urlsAffected is at most
            // 21,474,836.
            percentage = (urlsAffected * 100 / totalUrlsWithErrors);
        }
        return percentage;
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("TopLanguageErrorsData", this)
                .id1986286646("mRuleId", this.ruleId)
                .id1986286646("mText", this.text)
                .id1986286646("mLanguageCode", this.languageCode)
                .id1986286646("mErrorType", this.errorType)
                .id1986286646("mDetail", this.detail)
                .id1986286646("mSampleEncodedUrl", this.sampleEncodedUrl)
                .id1986286646("mErrorCount", this.errorCount)
                .id1986286646("mUrlsAffected", this.urlsAffected)
                .toString();
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final TopLanguageErrorsData that = (TopLanguageErrorsData) obj;

        // Compares all eight fields, matching the fields hashed in hashCode, so equal objects
        // always share a hash.
        return new EqualsBuilder()
                .append(this.ruleId, that.ruleId)
                .append(this.text, that.text)
                .append(this.languageCode, that.languageCode)
                .append(this.errorType, that.errorType)
                .append(this.detail, that.detail)
                .append(this.sampleEncodedUrl, that.sampleEncodedUrl)
                .append(this.errorCount, that.errorCount)
                .append(this.urlsAffected, that.urlsAffected)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        // Uses exactly the fields that equals compares, in the same order, which keeps the
        // equals/hashCode contract.
        return new HashCodeBuilder(17, 37)
                .append(this.ruleId)
                .append(this.text)
                .append(this.languageCode)
                .append(this.errorType)
                .append(this.detail)
                .append(this.sampleEncodedUrl)
                .append(this.errorCount)
                .append(this.urlsAffected)
                .toHashCode();
    }
}
