/*
 * Remote-host field type that accepts whatever SplitFieldType accepts or whatever isResolvableHost
 * passes, and stores the raw input as the builder's remote host.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

final class RemoteHostFieldType extends SplitFieldType {
    RemoteHostFieldType() {
        super(ColumnType.REMOTE_HOST, "RemoteHostFieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.remotehost"),  List.of("c-ip", "original-ip", "ClientIP", "cliIP"), Collections.emptyList());
    }

    @Override
    public final boolean isValid(final String input) {
        // The host check runs only when the inherited check fails.
        return super.isValid(input) ||
                IpAddresses.isResolvableHost(input);
    }

    @Override
    protected final void apply(final uk.co.mivotor.analyser.g.d.LogFileLineBuilder builder, final String input) {
        builder.remoteHost(input);
    }
}
