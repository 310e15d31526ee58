/*
 * Defines the import history table's columns as shared constants, each pairing a translated header
 * with the name of a matching import event table column and a default width. The constants are
 * built once when the class loads, so the headers are translated in the language active at that
 * moment.
 */
package uk.co.mivotor.ui.javafx;

import uk.co.mivotor.analyser.column.ColumnProperty;

public final class ImportHistoryColumnProperties {

    /**
     * Widths are 180 for each of the three time columns, 70 for the line count, 159 for the file
     * name, 212 for the site URL and 112 for the log type; the line count header reads the
     * processed-lines column.
     */
    public static final ColumnProperty
            TIMESTAMP = new ColumnProperty(
                uk.co.mivotor.ui.a.Translations.translate("table.column.importhistory.timestamp"),
                uk.co.mivotor.analyser.db.tables.ImportEventTable.TIMESTAMP.getName(),
                180),
            FIRST_EVENT_TIME = new ColumnProperty(
                uk.co.mivotor.ui.a.Translations.translate("table.column.importhistory.firsteventtime"),
                uk.co.mivotor.analyser.db.tables.ImportEventTable.FIRST_EVENT_TIME.getName(),
                180),
            LAST_EVENT_TIME = new ColumnProperty(
                uk.co.mivotor.ui.a.Translations.translate("table.column.importhistory.lasteventtime"),
                uk.co.mivotor.analyser.db.tables.ImportEventTable.LAST_EVENT_TIME.getName(),
                180),
            NUM_LINES = new ColumnProperty(
                uk.co.mivotor.ui.a.Translations.translate("table.column.importhistory.numlines"),
                uk.co.mivotor.analyser.db.tables.ImportEventTable.NUM_PROCESSED_LINES.getName(),
                70),
            FILE_NAME = new ColumnProperty(
                uk.co.mivotor.ui.a.Translations.translate("table.column.importhistory.filename"),
                uk.co.mivotor.analyser.db.tables.ImportEventTable.FILENAME.getName(),
                159),
            SITE_URL = new ColumnProperty(
                uk.co.mivotor.ui.a.Translations.translate("table.column.importhistory.siteurl"),
                uk.co.mivotor.analyser.db.tables.ImportEventTable.SITE_URL.getName(),
                212),
            LOG_TYPE = new ColumnProperty(
                uk.co.mivotor.ui.a.Translations.translate("table.column.importhistory.logtype"),
                uk.co.mivotor.analyser.db.tables.ImportEventTable.LOG_TYPE.getName(),
                112);
}
