package uk.co.mivotor.analyser.g.b;

import java.util.List;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

/**
 * Field type for HTTP referer values, matched by the header names listed in the constructor.
 */
final class RefererFieldType extends id1088776601 {

    RefererFieldType() {
        super(id1397716326.REFERER,
                "RefererFieldType",
                uk.co.mivotor.ui.a.id1162298492.id1162298492("fieldtype.referer"),
                "https://www.store.example/shop/shopping-cart/?wpcomethod=billing",
                List.of("cs(referer)","cs-referrer","c-referrer","ClientRequestReferer", "referer", "message:http:referer"),
                List.of("referrer","referer"));
    }

    @Override
    public final void id1162298492(String input, LogFileLineBuilder token) {
        // Double quote characters are handled before the value is stored, so quoted log fields
        // keep no quote marks.
        token.id1792046545(uk.co.mivotor.analyser.g.ParseUtils.id(input, '"'));
    }

    @Override
    public final boolean id1162298492(final String input) {
        return uk.co.mivotor.utils.X.id1792046545.id1162298492(input);
    }
}
