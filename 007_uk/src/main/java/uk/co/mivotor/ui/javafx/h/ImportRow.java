package uk.co.mivotor.ui.javafx.h;

import java.util.function.Predicate;

import uk.co.mivotor.analyser.project.ProjectProperties;

/**
 * One row of the open project dialog: a workspace project with the size of its folder.
 */
record ImportRow(ProjectProperties project, ProjectSize size) {

	/**
	 * Keeps the rows whose project name contains the given text, which the caller has already
	 * lowercased.
	 */
	static Predicate<ImportRow> nameContains(final String lowerCaseText) {
		// The name is lowercased, so an upper-case letter in the argument never matches.
		return row -> row.project().getProjectName().toLowerCase().contains(lowerCaseText);
	}
}
