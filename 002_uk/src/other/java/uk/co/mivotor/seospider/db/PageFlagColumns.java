/*
 * Declares the key column plus ten boolean page flags. Each flag is NOT NULL with default FALSE
 * and maps through DbInputOutputType.BOOL, so a row inserted without a flag reads back as false.
 * columns() returns all eleven in declaration order with KEY first, for building or reading a
 * table of these flags.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id945878610;

/**
 * Key column plus boolean validation flag columns.
 */
public final class PageFlagColumns {

    /**
     * KEY reuses id1926862222.id142006137 instead of defining a new column, so both share one key
     * definition.
     */
    public static final id945878610
            KEY = id1926862222.id142006137,
            HAS_ERROR = new id945878610("has_error", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL),
            DOCTYPE_IS_VALID = new id945878610("doctype_is_valid", "BOOLEAN DEFAULT FALSE NOT NULL",
                    DbInputOutputType.BOOL),
            CONTAINS_HEAD = new id945878610("contains_head", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL),
            CONTAINS_BODY = new id945878610("contains_body", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL),
            CONTAINS_CANONICAL = new id945878610("contains_canonical", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL),
            CHARSET_IS_VALID = new id945878610("charset_is_valid", "BOOLEAN DEFAULT FALSE NOT NULL",
                    DbInputOutputType.BOOL),
            VIEWPORT_IS_VALID = new id945878610("viewport_is_valid", "BOOLEAN DEFAULT FALSE NOT NULL",
                    DbInputOutputType.BOOL),
            AMP_SCRIPT_IS_VALID = new id945878610("amp_script_is_valid", "BOOLEAN DEFAULT FALSE NOT NULL",
                    DbInputOutputType.BOOL),
            AMP_BOILERPLATE_IS_VALID = new id945878610("amp_boilerplate_is_valid", "BOOLEAN DEFAULT FALSE NOT NULL",
                    DbInputOutputType.BOOL),
            CONTAINS_DISALLOWED_TAGS = new id945878610("contains_disallowed_tags", "BOOLEAN DEFAULT FALSE NOT NULL",
                    DbInputOutputType.BOOL);

    /**
     * Arrays.asList gives a new fixed-size list on each call: its elements can be set, but adding
     * or removing throws.
     */
    public static List<id945878610> columns() {
        return Arrays.asList(KEY,
                HAS_ERROR,
                DOCTYPE_IS_VALID,
                CONTAINS_HEAD,
                CONTAINS_BODY,
                CONTAINS_CANONICAL,
                CHARSET_IS_VALID,
                VIEWPORT_IS_VALID,
                AMP_SCRIPT_IS_VALID,
                AMP_BOILERPLATE_IS_VALID,
                CONTAINS_DISALLOWED_TAGS
        );
    }

}
