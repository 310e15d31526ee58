/*
 * Validates a stored crawl file given as the first option value. The path is resolved against the
 * configuration, then the file must exist and the storage checker must recognise it as a valid
 * database.
 */
package uk.co.mivotor.seospider.e.d;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import seo.spider.e.ExportTypes;
import seo.spider.ui.ExportFormat;

import uk.co.mivotor.seospider.e.FileResolver;
import uk.co.mivotor.seospider.storage.StorageChecker;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SeoSpiderConfig;

/**
 * Validates if input file is valid
 */
public final class ExportFileValidator implements Validator {

    private final SeoSpiderConfig config;
    private final StorageChecker storage;

    public ExportFileValidator(final SeoSpiderConfig config, final StorageChecker storage) {
        this.config = config;
        this.storage = storage;
    }

    @Override
    public List<String> validate(final List<String> values) {
        final List<String> errors = new ArrayList<>();

        final File file = FileResolver.resolve(config, values.getFirst());

        // The checks are exclusive, so at most one message is returned, and unlike the option
        // validators no header or blank line is added.
        if (!file.exists()) {
            errors.add(Messages.translate("dialog.loadfailure.doesnotexist"));
        } else if (!storage.isValidDatabase(file)) {
            errors.add(Messages.translate("dialog.fileop.dbcrawlimport.message", '.' + ExportFormat.DB.getExtension(), ExportTypes.getDbCrawlName()));
        }
        return errors;
    }
}
