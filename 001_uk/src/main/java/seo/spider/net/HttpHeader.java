/*
 * A serializable name/value pair for a custom HTTP request header, bound to JSON as "name" and
 * "value". Equality and hash code use both fields, so two headers with the same name but different
 * values are different. validate rejects an empty or null name and the name host in any letter
 * case. It then asks the platform's HttpURLConnection to accept the pair, and any exception it
 * throws becomes an invalid result carrying that exception's message.
 */
package seo.spider.net;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.json.schema_validators.ValidHttpHeader;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.ValidationResult;

/** 自定义http请求头 */
@ValidHttpHeader
public class HttpHeader implements Serializable
{
    private static final Logger    LOGGER          = LogManager.getLogger (HttpHeader.class);
    private static final long      serialVersionUID = 1L;

    /**
     * Only used to create a connection object that validate never connects, so any well-formed URL
     * would serve.
     */
    private static final String    PLACEHOLDER_URL = "http://www.example.com";

    @JsonProperty ( "name" )
    private String                 mName;
    @JsonProperty ( "value" )
    private String                 mValue;

    public HttpHeader()
    {}

    /**
     * DISABLED keeps Jackson off this constructor, so JSON is read through the no-argument
     * constructor and the annotated fields.
     */
    @JsonCreator (mode = JsonCreator.Mode.DISABLED)
    public HttpHeader (String name, String value)
    {
        mName = name;
        mValue = value;
    }

    /**
     * Strings are immutable, so copying the two references gives a header that is independent of
     * the source.
     */
    public HttpHeader (HttpHeader httpHeader)
    {
        mName = httpHeader.mName;
        mValue = httpHeader.mValue;
    }

    public final String getName()
    {
        return mName;
    }

    public final void setName (String name)
    {
        mName = name;
    }

    public final String getValue()
    {
        return mValue;
    }

    public final void setValue (String value)
    {
        mValue = value;
    }

    @Override
    public boolean equals (Object obj)
    {
        if (this == obj)
            return true;

        if ((obj == null) || (getClass() != obj.getClass()))
            return false;

        HttpHeader other = (HttpHeader) obj;

        return new EqualsBuilder()
                .append (mName, other.mName)
                .append (mValue, other.mValue)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Appends the same fields as equals, so equal headers hash alike.
        return new HashCodeBuilder (17, 37)
                .append (mName)
                .append (mValue)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        return new PrefixedToStringBuilder ("HttpHeader", this)
                .append ("mName", mName)
                .append ("mValue", mValue)
                .toString();
    }

    public static ValidationResult validate (HttpHeader pojoInstance)
    {
        ValidationResult result;

        result = ValidationResult.valid();

        if (StringUtils.isNotEmpty (pojoInstance.mName))
        {
            // Case-insensitive, so "HOST" or "Host" are refused as well.
            if (pojoInstance.mName.equalsIgnoreCase ("host"))
            {
                result = ValidationResult.invalid (Messages.translate ("http_header.disallowed", pojoInstance.mName));
            }
            else
            {
                try
                {
                    // 借助未连接的 HttpURLConnection 校验请求头名称与值
                    var url = new URI (PLACEHOLDER_URL).toURL();
                    var connection = (HttpURLConnection) url.openConnection();
                    // openConnection does not connect; only setRequestProperty runs here, and it
                    // throws if the platform rejects the name or value.
                    connection.setRequestProperty (pojoInstance.mName, pojoInstance.mValue);
                }
                catch (Exception e)
                {
                    LOGGER.debug (e);
                    result = ValidationResult.invalid (e.getLocalizedMessage());
                }
            }
        }
        else
        {
            // StringUtils.isNotEmpty treats null as empty, so a missing name also gets this
            // message.
            result = ValidationResult.invalid (Messages.translate ("http_header.empty_name"));
        }

        return result;
    }
}
