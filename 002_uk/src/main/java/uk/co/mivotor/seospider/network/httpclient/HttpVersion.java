/*
 * Lists HTTP protocol versions, each pairing the protocol name it is looked up by with a display
 * label.
 */
package uk.co.mivotor.seospider.network.httpclient;

import java.util.Arrays;

/**
 * supported Http version
 *
 */
public enum HttpVersion
{
    UNDEF("", ""),
    NONE("None", "None"),
    HTTP_1_1("HTTP/1.1", "1.1"),
    HTTP_2("H2", "2.0");

    private final String mProtocolName;
    private final String mDisplayName;

    HttpVersion(final String protocolName, final String displayName)
    {
        mProtocolName = protocolName;
        mDisplayName = displayName;
    }

    public static HttpVersion fromProtocolName(final String protocolName)
    {
        // Matches ignoring case; null or unmatched names such as "http/1.0" yield NONE, but an
        // empty string matches UNDEF.
        return Arrays.stream(values())
                .filter(it -> it.mProtocolName.equalsIgnoreCase(protocolName))
                .findFirst()
                .orElse(NONE);
    }

    public final String getDisplayName()
    {
        return mDisplayName;
    }
}
