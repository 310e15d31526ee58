/*
 * Treats a value as a host name when IpAddresses.isResolvableHost accepts it, and stores it on the
 * line builder with one trailing colon removed.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

import org.apache.commons.lang3.Strings;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

/**
 * Host name field type; the check is delegated to IpAddresses.
 */
public final class HostNameFieldType extends AbstractFieldType {

    HostNameFieldType() {
        super(ColumnType.HOST_NAME, "HostNameFieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.hostname"), "www.example.com", Collections.emptyList(),Collections
                .emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        token.hostName(Strings.CS.removeEnd(input, ":"));
    }

    @Override
    public final boolean isValid(String input) {
        // The check sees the raw input, trailing colon included, while parse stores the value
        // without it.
        return IpAddresses.isResolvableHost(input);
    }
}
