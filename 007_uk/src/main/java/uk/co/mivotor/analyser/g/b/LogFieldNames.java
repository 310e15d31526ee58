package uk.co.mivotor.analyser.g.b;

import java.util.List;

/**
 * List of known field names to be used for importing a log file.
 */
public final class LogFieldNames {

    /**
     * An unmodifiable list; order and exact spelling are kept as given.
     */
    public static final List<String> NAMES =
            List.of("cliIP", "reqPath", "reqMethod", "referer", "UA", "bytes",
                    "statusCode", "transferTimeMSec"
            );
}
