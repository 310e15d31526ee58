package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonSetter;

import jakarta.validation.Valid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * URL rewriting settings.
 *
 * <p>Rewriting is applied at discovery: each URL the crawl finds (links, redirects, sitemap
 * entries) and each list-mode entry is rewritten before it is requested, so only the rewritten
 * form is crawled and reported. A change applies to the next crawl, not to one already run or
 * loaded.
 */
@JsonClassDescription(
    "URL rewriting: rewrites each URL the crawl finds (links, redirects, sitemap entries) and each "
        + "list-mode URL before it is requested, so only the rewritten form is crawled and reported. "
        + "The steps run in this order: convertToHttps, wwwMode, trailingSlashMode, convertToLowercase, "
        + "percentEncodingMode, parameter removal, then regexRules. A change applies to the next crawl, "
        + "not to one already run or loaded.")
public class SpiderURLReWritingConfig implements Serializable
{
    /** Version for serialisation */
    private static final long serialVersionUID = 1L;

    private static String description =
        "URL rewriting: rewrites each URL the crawl finds (links, redirects, sitemap entries) and each "
            + "list-mode URL before it is requested, so only the rewritten form is crawled and reported. "
            + "The steps run in this order: convertToHttps, wwwMode, trailingSlashMode, convertToLowercase, "
            + "percentEncodingMode, parameter removal, then regexRules. A change applies to the next crawl, "
            + "not to one already run or loaded.";

    // ------------------------------------------------------------------
    // Property descriptions for the JSON schema.
    // ------------------------------------------------------------------

    private static final String convertToHttpsHelp =
        "Upgrades the http scheme to https; other schemes, and http:// inside the query, are left as "
            + "linked (UI: Convert HTTP to HTTPS).";

    private static final String wwwModeHelp =
        "AS_LINKED leaves the host as linked. ADD prefixes www. only to a host with no subdomain under "
            + "its public suffix (example.com, example.co.uk, not blog.example.com). REMOVE strips a "
            + "leading www. (UI: www.)";

    private static final String trailingSlashModeHelp =
        "AS_LINKED leaves the path as linked. ADD appends / unless the last path segment contains a "
            + "dot, such as /guide.pdf. REMOVE strips one trailing / from any path but the root (UI: "
            + "Trailing Slash).";

    private static final String lowercaseHelp =
        "Lowercases the whole URL, query included (UI: Lowercase discovered URLs).";

    private static final String regexRulesHelp =
        "Java regex find-and-replace over the full percent-encoded URL, scheme and host included, "
            + "replacing every match. Case-sensitive; prefix (?i) to ignore case. Rules run in list "
            + "order, each on the previous one's output. Replaced wholesale.";

    private static final String removeParametersHelp =
        "Parameter names to strip, from the query and from ;name=value path segments. Matched exactly "
            + "and case-sensitively, after any lowercasing. Replaced wholesale. Ignored while "
            + "removeAllParameters is true.";

    private static final String removeAllParametersHelp =
        "Strips the whole query and every ;name=value path parameter.";

    private static final String percentEncodingHelp =
        "Case of the hex digits in percent-escapes: UPPER turns %2f into %2F, and is the default. NONE "
            + "leaves them as linked.";

    @JsonPropertyDescription(convertToHttpsHelp)
    @JsonProperty("convertToHttps")
    private boolean mConvertToHttps;

    @JsonPropertyDescription(wwwModeHelp)
    @JsonProperty("wwwMode")
    private AddRemoveMode mWwwMode;

    @JsonPropertyDescription(trailingSlashModeHelp)
    @JsonProperty("trailingSlashMode")
    private AddRemoveMode mTrailingSlashMode;

    @JsonPropertyDescription(lowercaseHelp)
    @JsonProperty("convertToLowercase")
    private boolean mConvertToLowercase;

    /**
     * Regex search-and-replace rules applied in order to the full percent-encoded URL.
     */
    @Valid
    @JsonPropertyDescription(regexRulesHelp)
    @JsonProperty("regexRules")
    private List<SpiderURLRegexRule> mRegexRules;

    @JsonPropertyDescription(removeParametersHelp)
    @JsonProperty("removeParameters")
    private List<String> mRemoveeParameters;

    @JsonPropertyDescription(removeAllParametersHelp)
    @JsonProperty("removeAllParameters")
    private boolean mRemoveAllParameters;

    @JsonPropertyDescription(percentEncodingHelp)
    @JsonProperty("percentEncodingMode")
    private PercentEncodingMode mPercentEncodingMode;

    /**
     * Default constructor.
     */
    public SpiderURLReWritingConfig()
    {
        // The defaults make every step a no-op except percent-encoding, which starts at UPPER. A
        // new config therefore reports isModified() as true.
        mConvertToHttps = false;
        mWwwMode = AddRemoveMode.AS_LINKED;
        mTrailingSlashMode = AddRemoveMode.AS_LINKED;
        mConvertToLowercase = false;
        // Linked lists let the copy constructor and setRemoveParameters fill or clear these in
        // place. getRegexRules returns this live list, so callers edit the rules directly.
        mRegexRules = new LinkedList<>();
        mRemoveeParameters = new LinkedList<>();
        mRemoveAllParameters = false;
        // UPPER is the default, while isModified treats only NONE as the no-op value for this
        // step.
        mPercentEncodingMode = PercentEncodingMode.UPPER;
    }

    /**
     * Copy constructor.
     *
     * @param config the config to copy
     */
    public SpiderURLReWritingConfig(final SpiderURLReWritingConfig config)
    {
        mConvertToHttps = config.mConvertToHttps;
        mWwwMode = config.mWwwMode;
        mTrailingSlashMode = config.mTrailingSlashMode;
        mConvertToLowercase = config.mConvertToLowercase;
        // Each rule is copied through its own copy constructor. Editing a rule in the copy then
        // leaves the source config's rule untouched. The compiled pattern is not carried over; it
        // is rebuilt on first use.
        mRegexRules = new LinkedList<>();
        config.mRegexRules.forEach(r -> mRegexRules.add(new SpiderURLRegexRule(r)));
        // Parameter names are Strings and cannot change, so a shallow copy of the list is enough
        // to keep the two configs independent.
        mRemoveeParameters = new LinkedList<>(config.mRemoveeParameters);
        mRemoveAllParameters = config.mRemoveAllParameters;
        mPercentEncodingMode = config.mPercentEncodingMode;
    }

    /**
     * Sets whether http URLs are rewritten to https.
     *
     * @param convertToHttps whether http URLs are rewritten to https
     */
    public final void setConvertToHttps(final boolean convertToHttps)
    {
        mConvertToHttps = convertToHttps;
    }

    /**
     * Returns whether http URLs are rewritten to https.
     *
     * @return whether http URLs are rewritten to https
     */
    public final boolean getConvertToHttps()
    {
        return mConvertToHttps;
    }

    /**
     * Sets how the www. prefix on the host is handled.
     *
     * @param wwwMode the www. mode
     */
    public void setWwwMode(final AddRemoveMode wwwMode)
    {
        // No null check is made here. A null mode stays null until the object is serialised and
        // read back, when readObject resets it to AS_LINKED.
        mWwwMode = wwwMode;
    }

    /**
     * Returns how the www. prefix on the host is handled.
     *
     * @return how the www. prefix on the host is handled
     */
    public final AddRemoveMode getWwwMode()
    {
        return mWwwMode;
    }

    /**
     * Sets how the path trailing slash is handled.
     *
     * @param trailingSlashMode the trailing slash mode
     */
    public void setTrailingSlashMode(final AddRemoveMode trailingSlashMode)
    {
        mTrailingSlashMode = trailingSlashMode;
    }

    /**
     * Returns how the path trailing slash is handled.
     *
     * @return how the path trailing slash is handled
     */
    public final AddRemoveMode getTrailingSlashMode()
    {
        return mTrailingSlashMode;
    }

    /**
     * Sets whether URLs are lowercased during rewriting.
     *
     * @param convertToLowercase whether URLs are lowercased during rewriting
     */
    public final void setConvertToLowercase(final boolean convertToLowercase)
    {
        mConvertToLowercase = convertToLowercase;
    }

    /**
     * Returns whether URLs are lowercased during rewriting.
     *
     * @return whether URLs are lowercased during rewriting
     */
    public final boolean getConvertToLowercase()
    {
        return mConvertToLowercase;
    }

    /**
     * Returns the regex rewrite rules, in the order they are applied.
     *
     * @return the regex rewrite rules
     */
    public final List<SpiderURLRegexRule> getRegexRules()
    {
        // This is the live list, not a copy. Adding or removing rules through it changes this
        // config, and isModified, equals and hashCode follow.
        return mRegexRules;
    }

    /**
     * Sets the parameters to delete.
     *
     * @param removeParameters the parameters to delete
     */
    @JsonSetter("removeParameters")
    public void setRemoveParameters(final List<String> removeParameters)
    {
        // The list is cleared and refilled in place rather than replaced, so the field never
        // points at the caller's list. A later change to the argument has no effect here.
        mRemoveeParameters.clear();
        // Each name is trimmed, so " utm_source " is stored as "utm_source". A null list, or a
        // null entry, throws NullPointerException. By then the old names are already cleared,
        // leaving the list empty or partly filled.
        removeParameters.forEach(f -> mRemoveeParameters.add(f.trim()));
    }

    /**
     * Sets how percent-encoded triplets are cased.
     *
     * @param percentEncodingMode the percent encoding mode
     */
    public void setPercentEncodingMode(final PercentEncodingMode percentEncodingMode)
    {
        mPercentEncodingMode = percentEncodingMode;
    }

    /**
     * Returns how percent-encoded triplets are cased.
     *
     * @return how percent-encoded triplets are cased
     */
    public final PercentEncodingMode getPercentEncodingMode()
    {
        return mPercentEncodingMode;
    }

    /**
     * Returns the parameters to delete, as an unmodifiable view.
     *
     * @return the parameters to delete
     */
    public final List<String> getRemoveParameters()
    {
        // Callers get a read-only view. To change the names they must go through
        // setRemoveParameters, which replaces them all.
        return Collections.unmodifiableList(mRemoveeParameters);
    }

    /**
     * Sets whether to remove all parameters.
     *
     * @param removeAllParameters whether to remove all parameters
     */
    public final void setRemoveAllParameters(final boolean removeAllParameters)
    {
        mRemoveAllParameters = removeAllParameters;
    }

    /**
     * Returns whether to remove all parameters.
     *
     * @return whether to remove all parameters
     */
    public final boolean getRemoveAllParameters()
    {
        return mRemoveAllParameters;
    }

    /**
     * Whether anything has been configured for rewriting.
     *
     * @return true unless every setting is at its no-op value
     */
    @SuppressWarnings("checkstyle:BooleanExpressionComplexity")
    public final boolean isModified()
    {
        // Returns true as soon as any one setting differs from its no-op value. Percent-encoding
        // counts as a no-op only at NONE, so a config with only UPPER set still reports true.
        return !(!mConvertToHttps
            && mWwwMode == AddRemoveMode.AS_LINKED
            && mTrailingSlashMode == AddRemoveMode.AS_LINKED
            && !mConvertToLowercase
            && mRegexRules.isEmpty()
            && mRemoveeParameters.isEmpty()
            && !mRemoveAllParameters
            && mPercentEncodingMode == PercentEncodingMode.NONE);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        final seo.spider.config.SpiderURLReWritingConfig other = (seo.spider.config.SpiderURLReWritingConfig) obj;

        // equals and hashCode cover the same eight fields. Any new field must be added to both, or
        // equal configs could hash differently.
        return new EqualsBuilder()
            .append(mConvertToHttps, other.mConvertToHttps)
            .append(mWwwMode, other.mWwwMode)
            .append(mTrailingSlashMode, other.mTrailingSlashMode)
            .append(mConvertToLowercase, other.mConvertToLowercase)
            .append(mRemoveAllParameters, other.mRemoveAllParameters)
            .append(mRegexRules, other.mRegexRules)
            .append(mRemoveeParameters, other.mRemoveeParameters)
            .append(mPercentEncodingMode, other.mPercentEncodingMode)
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .append(mConvertToLowercase)
            .append(mConvertToHttps)
            .append(mWwwMode)
            .append(mTrailingSlashMode)
            .append(mRegexRules)
            .append(mRemoveeParameters)
            .append(mRemoveAllParameters)
            .append(mPercentEncodingMode)
            .toHashCode();
    }

    @Override
    public String toString()
    {
        // The output uses the platform line separator. Its text can therefore differ between
        // Windows and other systems.
        final String nl = System.getProperty("line.separator");

        StringBuilder str = new StringBuilder();
        str.append("SpiderURLReWritingConfig [");

        str.append(nl);
        str.append("mConvertToHttps=");
        str.append(mConvertToHttps);

        str.append(nl);
        str.append("mWwwMode=");
        str.append(mWwwMode);

        str.append(nl);
        str.append("mTrailingSlashMode=");
        str.append(mTrailingSlashMode);

        str.append(nl);
        str.append("mConvertToLowercase=");
        str.append(mConvertToLowercase);

        str.append(nl);
        str.append("mPercentEncodingMode=");
        str.append(mPercentEncodingMode);

        str.append(nl);
        str.append("mRegexRules=");

        // Each rule and each parameter name goes on its own line. An empty list prints only its
        // label.
        for (final SpiderURLRegexRule rule : mRegexRules)
        {
            str.append(nl);
            str.append(rule);
        }

        str.append(nl);
        str.append("mRemoveParameters=");

        for (final String param : mRemoveeParameters)
        {
            str.append(nl);
            str.append(param);
        }

        str.append(nl);
        str.append("mRemoveAllParameters=");
        str.append(mRemoveAllParameters);

        str.append("]");

        return str.toString();
    }

    /**
     * Custom deserialisation to ensure the enums have a usable value.
     *
     * @param in the input stream
     * @throws IOException if the operation fails
     * @throws ClassNotFoundException if the operation fails
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // A stream written before a field existed leaves it null. The three checks below then give
        // each enum the same value as the default constructor. Booleans need no such check,
        // because their missing value is already false, the default.
        in.defaultReadObject();

        // Without these resets, a null mode would reach the rewriting steps and the equality
        // checks after loading an older saved config.
        if (mPercentEncodingMode == null)
        {
            mPercentEncodingMode = PercentEncodingMode.UPPER;
        }
        if (mWwwMode == null)
        {
            mWwwMode = AddRemoveMode.AS_LINKED;
        }
        if (mTrailingSlashMode == null)
        {
            mTrailingSlashMode = AddRemoveMode.AS_LINKED;
        }
    }
}
