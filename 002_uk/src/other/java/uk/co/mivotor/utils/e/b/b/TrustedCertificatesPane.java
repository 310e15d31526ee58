/*
 * Lists trusted certificate files and holds edits to them until applyChanges runs. The constructor
 * snapshots the certificate files found for the app configuration into defaultCertFiles and shows
 * each one as a row in certList. Add and Discover copy new certificates into a tmp subdirectory
 * and append rows pointing at those copies, while Delete All only empties the list. applyChanges
 * diffs the listed absolute paths against the snapshot: it removes snapshot files that are no
 * longer listed and copies in listed files that were not in it. handleButton then hands the tmp
 * directory to a utility call and logs a warning if that call fails.
 */
package uk.co.mivotor.utils.e.b.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.ui.f.id695894389;

import uk.co.mivotor.utils.utils.id649765253;

/**
 * Settings pane for managing the trusted certificates.
 */
public class TrustedCertificatesPane extends uk.co.mivotor.utils.e.b.id499292051 {
    final id649765253 appConfig;
    final ObjectProperty<uk.co.mivotor.utils.V.k.id247932021> certificateSettings;

    private static final Logger LOGGER = LogManager.getLogger(TrustedCertificatesPane.class);
    private final uk.co.mivotor.utils.V.h.id247932021 helpSource;
    /**
     * Baseline for applyChanges. It is filled once in the constructor, so changes made on disk
     * later are not seen by the diff.
     */
    private final List<File> defaultCertFiles = new ArrayList<>();
    final ListView<id2017611188> certList;

    public TrustedCertificatesPane(id649765253 appConfig, id695894389 helpSource, ObjectProperty certificateSettings) {
        this.appConfig = appConfig;
        this.helpSource = helpSource;
        this.certificateSettings = certificateSettings;
        defaultCertFiles.addAll(uk.co.mivotor.utils.c.id406866189.id1986286646(this.appConfig.id142006137()));

        ListView<id2017611188> listView = certList = new ListView<>();
        listView.setId("trusted_cert_list_view");
        // A fixed row height lets the ListView size rows without measuring each certificate
        // graphic.
        listView.setFixedCellSize(40.0D);


        listView.setCellFactory((certCell) -> new CertificateListCell());

        // The list is display-only, so any selection is dropped again
        listView.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            // The clear is deferred so it runs after the current selection change has finished,
            // rather than changing the selection model inside its own change notification.
            Platform.runLater(() -> {
                // clear selection
                listView.getSelectionModel().clearSelection();
            });
        });

        String placeHolderText = uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.placeholder");
        listView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeHolderText, TextAlignment.CENTER,
                "placeholder_text"));

        // Rows start out matching the snapshot, so opening the pane and applying with no edits
        // gives empty add and delete lists.
        listView.getItems().addAll(this.defaultCertFiles.stream().map(file -> new id2017611188(this, file)).toList());
    }

    @Override
    public final Node icon() {
        return uk.co.mivotor.utils.V.e.id.id1986286646(Glyph.CERTIFICATE);
    }

    @Override
    protected final boolean supportsDefaults() {
        return false;
    }

    @Override
    protected final String getDescription() {
        return uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.intro");
    }

    @Override
    protected final Node createContent() {
        ObservableList<id2017611188> items = this.certList.getItems();

        // Buttons
        String discoverString = uk.co.mivotor.utils.w.id142006137.id1986286646("button.discover");
        Button discoverButton = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(
                discoverString).id142006137(uk.co.mivotor.utils.V.id.id1986286646(discoverString))
                .id1986286646(Glyph.EYEDROPPER).id1986286646(this::discoverCertificates).id();

        String addString = uk.co.mivotor.utils.w.id142006137.id1986286646("button.add");
        String addTTString = uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.add_button.tooltip");
        Button addButton = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(addString).id142006137(
                uk.co.mivotor.utils.V.id.id1986286646(addString)).id1986286646(Glyph.PLUS).id1986286646(this::addCertificate)
                .id185793919(addTTString).id();

        String deleteAllString = uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all");
        // Clearing touches only the list items. The files themselves are removed only when
        // applyChanges finds them missing from the list.
        Button deleteAllButton = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(deleteAllString).id142006137(
                uk.co.mivotor.utils.V.id.id1986286646(deleteAllString)).id1986286646(Glyph.TRASH).id1986286646(items::clear)
                .id185793919().id();

        // Bound to the item list, so the button turns off as soon as the list is empty and turns
        // on again when Add or Discover appends a row.
        deleteAllButton.disableProperty().bind(Bindings.isEmpty(items));

        Node buttonContainer = new uk.co.mivotor.utils.V.a.id1702790497().id1986286646(deleteAllButton).id142006137(discoverButton)
                .id142006137(addButton).id1986286646(new Insets(5.0D)).id1986286646().id142006137().id185793919();


        VBox pane = new VBox(this.certList, buttonContainer);
        this.certList.getStyleClass().add("thin-border");
        VBox.setVgrow(this.certList, Priority.ALWAYS);
        return pane;
    }

    @Override
    public final void handleButton(ButtonType bt) {
        try {
            // Runs for every ButtonType, whether or not applyChanges ran. Failure is only logged
            // and never stops the dialog.
            uk.co.mivotor.utils.y.id499292051.id(getTempDir().toFile());
        } catch (IOException e) {
            LOGGER.warn("Could not deleted tmp folder");
        }
    }

    @Override
    protected final boolean applyChanges() {

        // Worked example: snapshot {/certs/a.pem, /certs/b.pem} with rows {/certs/a.pem,
        // /certs/tmp/c.pem} gives rootCertsToDelete [/certs/b.pem] and certsToAdd
        // [/certs/tmp/c.pem]. Paths are compared as absolute-path strings.
        List<String> listedCertPaths = this.certList.getItems().stream().map(id2017611188::id1986286646)

                .map(File::getAbsolutePath).toList();
        List<File> rootCertsToDelete = this.defaultCertFiles.stream()
                .filter(file -> !listedCertPaths.contains(file.getAbsolutePath())).toList();

        List<String> defaultCertPaths = this.defaultCertFiles.stream().map(File::getAbsolutePath).toList();

        List<File> certsToAdd = this.certList.getItems().stream().map(id2017611188::id1986286646)
                .filter(file -> !defaultCertPaths.contains(file.getAbsolutePath())).toList();

        // Deletions run before copies. A failed copy is caught inside copyCertificate, so the
        // remaining copies still run and the method still returns true.
        rootCertsToDelete.forEach(TrustedCertificatesPane::removeCertificate);

        certsToAdd.forEach(this::copyCertificate);


        return true;
    }

    @Override
    protected final BooleanExpression canApply() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final Optional<String> getHelpText() {
        return Optional.of(this.helpSource.id1986286646());
    }

    @Override
    public String getTitle() {
        return uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.title");
    }

    @Override
    public String getSearchableTitle() {
        return uk.co.mivotor.utils.w.id142006137.id142006137("configuration.trusted_certs.title");
    }

    private static void removeCertificate(File certToRemove) {
        uk.co.mivotor.utils.c.id406866189.id185793919(certToRemove);
        uk.co.mivotor.utils.y.id499292051.id406866189(certToRemove);
    }

    private void copyCertificate(File certToCopy) {
        // The destination is the parent of the tmp directory and keeps the file name, so tmp/c.pem
        // becomes c.pem beside it. Two listed files with the same name resolve to the same
        // destination.
        File dest = uk.co.mivotor.utils.c.id406866189.id185793919(this.appConfig.id142006137())
                .resolve(certToCopy.getName()).toFile();
        try {
            // The second call runs only if the copy did not throw, so a failed copy leaves nothing
            // to register.
            uk.co.mivotor.utils.y.id499292051.id185793919(certToCopy, dest);
            uk.co.mivotor.utils.c.id406866189.id142006137(dest);
        } catch (IOException e) {
            LOGGER.warn("Unable to copy {}: {}", certToCopy.getAbsolutePath(), e);
        }

    }

    private void addCertificate() {
        uk.co.mivotor.utils.V.c.d.id185793919 chooser = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
        chooser.id1986286646().addAll(uk.co.mivotor.utils.o.id1986286646.id1986286646(
                uk.co.mivotor.utils.w.id142006137.id1986286646("file.extension.all"),
                uk.co.mivotor.utils.c.id406866189.id1986286646()));
        File file;
        // A null result means the chooser was cancelled, and the list stays unchanged.
        if ((file = chooser.id142006137(
                uk.co.mivotor.utils.V.g.id142006137.id1986286646(this.certList))) != null) {
            String name = file.getName();
            // The file is staged under its original name, so picking same-named files from
            // different folders targets one tmp path.
            File dest = getTempDir().resolve(name).toFile();
            try {

                uk.co.mivotor.utils.y.id499292051.id185793919(file, dest);
                // The row is added only after the copy succeeds. It points at the tmp copy, never
                // at the chosen source, so applyChanges treats it as new.
                this.certList.getItems().add(new id2017611188(this, dest));
            } catch (IOException e) {
                LOGGER.warn("Unable to copy {}: {}", file.getAbsolutePath(), e);
            }
        } else {
            LOGGER.info("Trusted Certificate chooser cancelled");
        }
    }

    private Path getTempDir() {
        // The tmp directory sits inside the same directory that copyCertificate writes into, which
        // is why staged names carry over unchanged on apply.
        Path tmpDir = uk.co.mivotor.utils.c.id406866189.id185793919(this.appConfig.id142006137())
                .resolve("tmp");
        uk.co.mivotor.utils.y.id1702790497.id1986286646(tmpDir);

        return tmpDir;
    }

    private void discoverCertificates() {
        uk.co.mivotor.utils.F.id234677204.id142006137(
                uk.co.mivotor.utils.w.id142006137.id1986286646("button.discover"));
        // Each certificate passed to the callback is written into tmp under a name taken from
        // c.id1986286646.id142006137 and then appended as a row. This makes a discovered
        // certificate behave like a manual add until apply.
        new id1702790497(this.appConfig, uk.co.mivotor.utils.V.g.id142006137.id1986286646(id2017611188()), (certificate) -> {
            uk.co.mivotor.utils.F.id234677204.id142006137(
                    "Certificate Add: " + uk.co.mivotor.utils.c.id1986286646.id1986286646(certificate));
            String result = uk.co.mivotor.utils.c.id1986286646.id142006137(certificate);
            File tempDest = getTempDir().resolve(result).toFile();
            uk.co.mivotor.utils.c.id406866189.id1986286646(certificate, tempDest);

            this.certList.getItems().add(new id2017611188(this, tempDest));


        }, this.certificateSettings.get()).id1986286646();
    }


}
