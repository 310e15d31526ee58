/*
 * Accepts a value that CefactUnitCodes recognises as either a unit code or a unit name. It tries
 * the code first and honours the case flag in both checks.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

/**
 * Validator for UnitCode.
 * Accepts either a code or a name.
 */
public final class UnitCodeValidator extends Rule2 {

    UnitCodeValidator() {
        super("UnitCode");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        return CefactUnitCodes.matchesCode(value, caseSensitive) ||
                CefactUnitCodes.matchesName(value, caseSensitive);
    }

    @Override
    public String getSchemaUrl() {
        return "UN/CEFACT Common Code";
    }
}
