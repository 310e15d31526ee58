/*
 * One callback per LicenceStatus constant; each constant's accept calls the matching method.
 */
package uk.co.mivotor.utils.licencing;

public interface LicenceStatusVisitor {

    void visitMissing();

    void visitInvalid();

    void visitValidButInactive();

    void visitActive();

}
