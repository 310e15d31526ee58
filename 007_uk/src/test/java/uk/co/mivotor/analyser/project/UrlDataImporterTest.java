/*
 * Builds a throwaway project in a JUnit temporary directory, then runs UrlDataImporter on a
 * two-row CSV and checks the outcome. A workspace config, a project config and an embedded Derby
 * database are built there, and the database is given an initialiser made from both configs. The
 * listener records every import dialog message as an error. The test then counts the rows in
 * url_data over the same connection the importer wrote through.
 */
package uk.co.mivotor.analyser.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.fileimporter.DialogButton;
import uk.co.mivotor.analyser.project.fileimporter.DialogButtonCallback;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.db.utils.EmbeddedDerbyDatabase;
import uk.co.mivotor.utils.W.d.b.DialogType;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Project > Import URL data: a CSV whose number column has an empty cell in a later row is
 * imported whole into a new project's database, without an import error.
 */
class UrlDataImporterTest {

    @TempDir
    Path dir;

    @Test
    void anEmptyCellOfANumberColumnIsImported() throws Exception {
        final AnalyserWorkspaceConfig workspaceConfig = AnalyserWorkspaceConfig.load(dir.toString(), "1.0");
        final ProjectConfig config = new ProjectConfig(workspaceConfig);
        final EmbeddedDerbyDatabase database = new EmbeddedDerbyDatabase(dir.resolve("db").toString());
        // The initialiser is set before the first connect, and the test never creates url_data
        // itself, so the count below relies on the setup this initialiser brings.
        database.setInitialiser(new ProjectDbInitialiser(workspaceConfig, config));
        final Connection connection = database.connect("test");
        // The header names two columns. The first row has Clicks 12, while the second row ends in
        // a comma, so its Clicks cell is empty, which is the case under test.
        final Path csv = Files.writeString(dir.resolve("urls.csv"),
                "Address,Clicks\nhttps://example.com/a,12\nhttps://example.com/b,\n");
        final List<String> errors = new ArrayList<>();
        // Only onImport records anything; the data, message and column callbacks are left empty
        // because the test checks just dialogs and the stored rows.
        final ProjectListener view = new ProjectListener() {
            @Override
            public void onImport(DialogType type, String title, String message, List<DialogButton> buttons,
                    DialogButtonCallback callback) {
                errors.add(message);
            }

            @Override
            public void onDataUpdate(Cancellable progress) { }

            @Override
            public void onMessage(Progress message) { }

            @Override
            public void onColumns(ColumnMetaDataList columns, int rows) { }
        };

        // The supplier hands out the same connection the test queries afterwards. Runnable::run
        // runs each task on this thread straight away, so the import has finished before the
        // assertions.
        new UrlDataImporter(view, () -> connection, Runnable::run, new SimpleObjectProperty<>(config))
                .importFile(csv.toFile());

        // An empty list means onImport was never called, so no dialog was raised during the
        // import.
        assertEquals(List.of(), errors);
        try (ResultSet rows = connection.createStatement().executeQuery("SELECT COUNT(*) FROM url_data")) {
            rows.next();
            // Two rows are expected: both data rows, including the one with the empty cell, and
            // not the header.
            assertEquals(2, rows.getInt(1));
        }
    }
}
