package uk.co.mivotor.analyser.g.f;

import java.util.List;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.d.RequiredFieldChecker;
import uk.co.mivotor.analyser.project.fileimporter.ErrorDetail;
import uk.co.mivotor.analyser.project.fileimporter.FileImportException;

/**
 * Checks the field types a detection settled on: a row whose types leave a required field
 * unfilled fails the detection.
 */
public final class RequiredFieldsCheck {

    /**
     * Holds only static methods.
     */
    private RequiredFieldsCheck() {
    }

    /**
     * @throws FileImportException naming every required field that the row's types leave unfilled
     */
    public static void check(final Row row) throws FileImportException {
        final List<FieldType> fieldTypes = RequestUtils.allValues(row);
        // The message is built from the same list, so it names exactly the fields found missing.
        if (!RequiredFieldChecker.findMissingFields(fieldTypes).isEmpty()) {
            throw new FileImportException(new ErrorDetail(uk.co.mivotor.ui.a.Translations.translate(
                    "fieldresolver.missingfields", RequiredFieldChecker.describeMissing(fieldTypes))));
        }
    }
}
