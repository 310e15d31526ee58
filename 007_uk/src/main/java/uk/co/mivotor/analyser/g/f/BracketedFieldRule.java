package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_CODE_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.HAPROXY_TIMESTAMP_FIELD_TYPE;

public final class BracketedFieldRule implements Rule {

    public BracketedFieldRule() {
    }

    /**
     * If a field that may be of type HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE
     * is followed by a field of type RESPONSE_CODE_FIELD_TYPE,
     * and the field exactly 3 places before it is of type HAPROXY_TIMESTAMP_FIELD_TYPE,
     * the type HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE is settled on this field.
     * @param fields Fields obtained to date
     */
    @Override
    public final void apply(Row fields) {
        var positions = RequestUtils.findIndices(HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE, fields);
        for (var idx : positions) {
            Cell field = fields.get(idx);
            // Bounds checks keep the neighbour lookups within the field list at both ends.
            final boolean nextIsString = idx + 1 < fields.size()
                    && fields.get(idx + 1).single() == RESPONSE_CODE_FIELD_TYPE;
            // Requires a field exactly three places before, so indices 0 to 2 never qualify.
            final boolean previousIsFieldName = idx - 3 >= 0
                    && fields.get(idx - 3).single() == HAPROXY_TIMESTAMP_FIELD_TYPE;
            if (nextIsString && previousIsFieldName) {
                fields.removeValue(HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE);
                field.add(HAPROXY_RESPONSE_TIME_MILLISECS_FIELD_TYPE);
            }
        }
    }

}
