package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.id1525003046;
import static uk.co.mivotor.analyser.g.b.FieldTypes.id1792046545;
import static uk.co.mivotor.analyser.g.b.FieldTypes.id222405990_2;

public final class BracketedFieldRule implements Rule {

    public BracketedFieldRule() {
    }

    /**
     * If a field that may be of type id1792046545
     * is followed by a field of type id1525003046,
     * and the field exactly 3 places before it is of type id222405990_2,
     * the type id1792046545 is settled on this field.
     * @param fields Fields obtained to date
     */
    @Override
    public final void apply(Row fields) {
        var positions = RequestUtils.findIndices(id1792046545, fields);
        for (var idx : positions) {
            Cell field = fields.get(idx);
            // Bounds checks keep the neighbour lookups within the field list at both ends.
            final boolean nextIsString = idx + 1 < fields.size()
                    && fields.get(idx + 1).single() == id1525003046;
            // Requires a field exactly three places before, so indices 0 to 2 never qualify.
            final boolean previousIsFieldName = idx - 3 >= 0
                    && fields.get(idx - 3).single() == id222405990_2;
            if (nextIsString && previousIsFieldName) {
                fields.removeValue(id1792046545);
                field.add(id1792046545);
            }
        }
    }

}
