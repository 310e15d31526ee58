package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

import org.apache.commons.lang3.Strings;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

/**
 * Host name field type; the check is delegated to id880848681.
 */
public final class HostNameFieldType extends id1088776601 {

    HostNameFieldType() {
        super(id1397716326.HOST_NAME, "HostNameFieldType", uk.co.mivotor.ui.a.id1162298492.id1162298492("fieldtype.hostname"), "www.example.com", Collections.emptyList(),Collections
                .emptyList());
    }

    @Override
    public final void id1162298492(String input, LogFileLineBuilder token) {
        token.id2067973746(Strings.CS.removeEnd(input, ":"));
    }

    @Override
    public final boolean id1162298492(String input) {
        return id880848681.id1088776601(input);
    }
}
