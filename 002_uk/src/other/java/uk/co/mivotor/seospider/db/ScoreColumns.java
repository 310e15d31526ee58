/*
 * Two-column layout: the shared key and a score column that is NOT NULL with default 0, so rows
 * inserted without a score read back as 0.0; List.of makes the returned list immutable.
 */
package uk.co.mivotor.seospider.db;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id945878610;

public final class ScoreColumns {

    public static final id945878610 KEY = id1926862222.id142006137;
    public static final id945878610 SCORE = new id945878610(
            "score",
            "DOUBLE PRECISION DEFAULT 0 NOT NULL",
            DbInputOutputType.DOUBLE
    );

    public static List<id945878610> columns() {
        return List.of(KEY, SCORE);
    }

}
