/*
 * Declares a single action with no arguments and no result, for package code to run.
 */
package uk.co.mivotor.ui.visualisations;

interface Task {
	void run();
}
