/*
 * Checks the file named by the first argument after resolving it against the app directories. A
 * missing file fails. A file that the StorageManager can open also fails, with a message naming
 * the database file extension and the command-line URL.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import seo.spider.links.SiteUrls;
import seo.spider.ui.SpiderFileType;
import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.utils.utils.AppDirs;

/** Checks that the crawl file to load exists and is not a database crawl. */
public final class FileImportValidator implements Validator2 {

    private final AppDirs config;
    private final StorageManager importer;

    public FileImportValidator(AppDirs config, StorageManager importer) {
        this.config = config;
        this.importer = importer;
    }

    @Override
    public final List<String> validate(List<String> args) {
        String filename = args.getFirst();
        ArrayList<String> errors = new ArrayList<>();
        File file = FileResolver.resolve(config, filename);
        // At most one error is returned, because canOpen is consulted only for a file that exists.
        if (!file.exists()) {
            errors.add(Messages.translate("dialog.loadfailure.doesnotexist"));
        } else if (importer.canOpen(file)) {
            errors.add(Messages.translate("dialog.fileop.dbcrawlimport.message",
                    "." + SpiderFileType.DB.getExtension(), SiteUrls.getCommandLineUrl()));
        }
        return errors;
    }

}
