package seo.spider.ui;

import java.nio.file.Path;

/**
 * A factory for writing a report with {@link uk.co.mivotor.utils.D.id1434253325}.
 *
 */
public final class ReportWriterFactory {

    /**
     * Creates a new {@link uk.co.mivotor.utils.D.id1434253325} for the
     * specified {@link Path output} directory.
     *
     * @param outputDirectory the output directory
     * @return a new {@link uk.co.mivotor.utils.D.id1434253325}
     */
    public static uk.co.mivotor.utils.D.id1434253325 create(Path outputDirectory) {
        // The API key is stored reversed
        return new uk.co.mivotor.utils.D.id1434253325(
                new uk.co.mivotor.seospider.x.id1986286646(outputDirectory),
                new StringBuilder("YEK_IPA_RUOY").reverse().toString()
        );
    }

}
