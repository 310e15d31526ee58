/*
 * Keeps only the host from a host:port value and records it as the remote host; the port is
 * dropped.
 */
package uk.co.mivotor.analyser.g.b;

import java.text.ParseException;
import java.util.Collections;

/**
 * Parses a remote host and port field and stores the host value.
 */
final class RemoteHostAndPortFieldType extends AbstractFieldType
{
    RemoteHostAndPortFieldType()
    {
        super(
                ColumnType.REMOTE_HOST,
                "RemoteHostAndPortFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.remotehost_and_port"),
                "93.184.216.34",
                Collections.emptyList(),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        // A ParseException from the split is swallowed: no error is appended and remoteHost is not
        // called for that line.
        try
        {
            callback.remoteHost(uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(text, ":", 2)[0]);
        }
        catch (final ParseException pe)
        {
            // unparseable values are ignored
        }
    }

    @Override
    public final boolean isValid(final String text)
    {
        return false;
    }
}
