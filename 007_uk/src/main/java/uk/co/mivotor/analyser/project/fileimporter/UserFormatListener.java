/*
 * Callback that receives a UserFormatData along with the dialog button that was pressed.
 */
package uk.co.mivotor.analyser.project.fileimporter;

public interface UserFormatListener {
   void userSetFormat(UserFormatData format, DialogButton button);
}
