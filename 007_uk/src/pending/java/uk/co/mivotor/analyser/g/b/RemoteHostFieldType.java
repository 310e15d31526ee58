package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

final class RemoteHostFieldType extends id222405990 {
    RemoteHostFieldType() {
        super(ColumnType.REMOTE_HOST, "RemoteHostFieldType", uk.co.mivotor.ui.a.Translations.id1162298492("fieldtype.remotehost"),  List.of("c-ip", "original-ip", "ClientIP", "cliIP"), Collections.emptyList());
    }

    @Override
    public final boolean id1162298492(final String input) {
        // The input is accepted if the parent check passes, or else if the text resolves as a
        // dotted host name, which may do a lookup per call.
        return super.id1162298492(input) ||
                IpAddresses.isResolvableHost(input);
    }

    @Override
    protected final void id(final uk.co.mivotor.analyser.g.d.LogFileLineBuilder builder, final String input) {
        // The raw text is stored as given, with no normalisation.
        builder.remoteHost(input);
    }
}
