/*
 * Defines the placeholders that may appear in an export filename pattern. Each one pairs the name
 * written between braces with a function that pulls its replacement text from an ExportInfo.
 * Callers use toPlaceholder to find a token in a pattern, extract to get the text that replaces
 * it, and getDescription for a translated label.
 */
package uk.co.mivotor.seospider.exports;

import java.time.format.DateTimeFormatter;
import java.util.function.Function;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Tokens available in filenames for exports.
 */
public enum ExportFilenameToken
{
    /**
     * DATE formats only the day part of start() as yyyy-MM-dd. DATETIME adds the time as HH-mm-ss
     * after an underscore, so the time uses hyphens rather than colons.
     */
    DATE("date",          info -> info.start().toLocalDate()
                                      .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))),
    DATETIME("datetime",  info -> info.start()
                                      .format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"))),
    DOMAIN("domain",      ExportInfo::title),
    CRAWLNAME("crawlname", ExportInfo::folder),
    PROJECT("project",    ExportInfo::extension),
    REPORT("report",      ExportInfo::name);

    private final String token;

    private final Function<ExportInfo, String> extractor;

    ExportFilenameToken(final String token, final Function<ExportInfo, String> extractor)
    {
        this.token = token;
        this.extractor = extractor;
    }

    /**
     * @return The name of the token in the pattern
     */
    public String getToken()
    {
        return token;
    }

    /**
     * @return A filename pattern placeholder for this token.
     */
    public String toPlaceholder()
    {
        // Wraps the token in braces, so DATE gives {date}.
        return '{' + token + '}';
    }

    public String getDescription()
    {
        return switch (this)
        {
            case DATE -> Messages.translate("exports.filename_pattern.token.date");
            case DATETIME -> Messages.translate("exports.filename_pattern.token.datetime");
            case DOMAIN -> Messages.translate("exports.filename_pattern.token.domain");
            case CRAWLNAME -> Messages.translate("exports.filename_pattern.token.crawlname");
            case PROJECT -> Messages.translate("exports.filename_pattern.token.project");
            case REPORT -> Messages.translate("exports.filename_pattern.token.report");
        };
    }

    /**
     * A null from the extractor becomes an empty string, so callers never receive null.
     */
    public String extract(final ExportInfo exportInfo)
    {
        final String value = extractor.apply(exportInfo);
        return value == null ? "" : value;
    }
}
