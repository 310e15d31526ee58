/*
 * Handles referer URLs: values pass validation through UrlUtils.isValid and are stored on the line
 * builder with surrounding double quotes stripped.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.List;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

final class RefererFieldType extends AbstractFieldType {

    RefererFieldType() {
        super(ColumnType.REFERER,
                "RefererFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.referer"),
                "https://www.store.example/shop/shopping-cart/?wpcomethod=billing",
                List.of("cs(referer)","cs-referrer","c-referrer","ClientRequestReferer", "referer", "message:http:referer"),
                List.of("referrer","referer"));
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        // stripEnclosing is given '"', so a referer written with quotes around it in the log is
        // stored without them.
        token.referer(uk.co.mivotor.analyser.g.ParseUtils.stripEnclosing(input, '"'));
    }

    @Override
    public final boolean isValid(final String input) {
        // Validation runs on the raw input, so whether a quoted URL passes depends on
        // UrlUtils.isValid accepting the quote characters.
        return uk.co.mivotor.utils.X.UrlUtils.isValid(input);
    }
}
