package seo.spider.net;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * A simple class to represent a HTTP header.
 */
public class HttpHeader implements Serializable {
    private static final Logger logger = LogManager.getLogger(HttpHeader.class);
    private static final long serialVersionUID = 1L;
    /**
     * Any absolute http URL serves here. openConnection does not connect; it only gives an object
     * whose setRequestProperty can check the header.
     */
    private static final String PLACEHOLDER_URL = "http://www.example.com";
    private String mName;
    private String mValue;

    /**
     * Constructor
     *
     * @param pName  the header name
     * @param pValue the header value
     */
    public HttpHeader(String pName, String pValue) {
        mName = pName;
        mValue = pValue;
    }

    /**
     * Construct a header from another.
     *
     * @param header the header to copy.
     */
    public HttpHeader(HttpHeader header) {
        mName = header.mName;
        mValue = header.mValue;
    }

    public final String getName() {
        return mName;
    }

    public final void setName(String pName) {
        mName = pName;
    }

    public final String getValue() {
        return mValue;
    }

    public final void setValue(String pValue) {
        mValue = pValue;
    }

    /**
     * Attempt to create a header and associate it with the http connection so we can validate a header for a
     * known parameter.
     * @param pHeader the header to be tested.
     * @return success if valid fail otherwise.
     */
    public static Verdict validate(HttpHeader pHeader) {
        Verdict validse = Verdict.pass();
        // An empty name fails here. A null name throws NullPointerException instead of returning a
        // verdict.
        if (!pHeader.mName.isEmpty()) {
            // Host is rejected in any letter case.
            if (pHeader.mName.equalsIgnoreCase("host")) {
                validse = Verdict.fail(Messages.format("http_header.disallowed", pHeader.mName));
            } else {
                try {
                    HttpURLConnection requestConnection = (HttpURLConnection) new URI(PLACEHOLDER_URL).toURL().openConnection();
                    // If the connection rejects the name or value, the exception's message becomes
                    // the failure reason.
                    requestConnection.setRequestProperty(pHeader.mName, pHeader.mValue);
                } catch (Exception e) {
                    logger.debug(e);
                    validse = Verdict.fail(e.getLocalizedMessage());
                }
            }
        } else {
            validse = Verdict.fail(Messages.get("http_header.empty_name"));
        }
        return validse;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes means a subclass instance never equals a plain HttpHeader.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        HttpHeader castOther = (HttpHeader) obj;
        // Name and value are both compared case-sensitively, so "Accept" and "accept" are
        // different headers.
        return new EqualsBuilder().append(mName, castOther.mName).append(mValue, castOther.mValue).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mName).append(mValue).toHashCode();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.text.StyledToStringBuilder("HttpHeader", this).appendField("mName", mName).appendField("mValue", mValue).toString();
    }
}
