/*
 * Pairs each column value kind with a statement setter and a result set getter, so code handling a
 * column can fetch both from one constant. TYPES_BY_NAME picks a constant from a Java class simple
 * name.
 */
package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum DbInputOutputType {

    BOOL(id995128248.id1986286646, ResultSetGetters.BOOL),
    INT(id995128248.id142006137, ResultSetGetters.INT),
    FLOAT(id995128248.id185793919, ResultSetGetters.FLOAT),
    DOUBLE(id995128248.id406866189, ResultSetGetters.DOUBLE),
    LONG(id995128248.id, ResultSetGetters.LONG),
    STRING(id995128248.id234677204, ResultSetGetters.STRING),
    TIMESTAMP(id995128248.id1434253325, ResultSetGetters.TIMESTAMP),
    CLOB(id995128248.id247932021, ResultSetGetters.CLOB),
    BLOB(id995128248.id499292051, ResultSetGetters.BLOB),
    /**
     * JSON values are read with the byte-array getter, and CHAR_FOR_BIT_DATA values with the plain
     * bytes getter.
     */
    JSON(id995128248.id1491090013, ResultSetGetters.BYTE_ARRAY),
    CHAR_FOR_BIT_DATA(id995128248.id1702790497, ResultSetGetters.BYTES),
    ;

    /**
     * Holds only String, Float, Long and Integer, the same keys as SqlTypes.SQL_TYPES. Any other
     * name gives null from get, and the map rejects changes.
     */
    public static final Map<String, DbInputOutputType> TYPES_BY_NAME;

    static {
        final Map<String, DbInputOutputType> map = new HashMap<>();
        map.put(String.class.getSimpleName(), STRING);
        map.put(Float.class.getSimpleName(), FLOAT);
        map.put(Long.class.getSimpleName(), LONG);
        map.put(Integer.class.getSimpleName(), INT);
        TYPES_BY_NAME = Collections.unmodifiableMap(map);
    }

    private final id896187477 mStatementSetter;
    private final id499292051 mResultSetGetter;

    DbInputOutputType(id896187477 statementSetter, id499292051 resultSetGetter) {
        mStatementSetter = statementSetter;
        mResultSetGetter = resultSetGetter;
    }

    public final id896187477 getStatementSetter() {
        return mStatementSetter;
    }

    public final id499292051 getResultSetGetter() {
        return mResultSetGetter;
    }
}
