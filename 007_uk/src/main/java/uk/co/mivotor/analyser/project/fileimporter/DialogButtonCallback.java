/*
 * Single-method callback told which dialog button the user clicked.
 */
package uk.co.mivotor.analyser.project.fileimporter;

public interface DialogButtonCallback  {

	void userSelectedDialogButton(DialogButton clickedButton);
}
