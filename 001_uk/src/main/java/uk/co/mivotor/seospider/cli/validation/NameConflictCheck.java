package uk.co.mivotor.seospider.cli.validation;

/** Asserts that the provided file does not collide with an existing artefact. */
@FunctionalInterface
public interface NameConflictCheck {
    /**
     * Checks that the given file name does not collide with an existing artefact.
     * @return null if passes, or a non null message describing any issue.
     */
    String check(String filename);
}
