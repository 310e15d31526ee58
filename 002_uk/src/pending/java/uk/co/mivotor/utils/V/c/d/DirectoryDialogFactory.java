package uk.co.mivotor.utils.V.c.d;

import uk.co.mivotor.utils.utils.id1193039905;

public final class DirectoryDialogFactory {
   public static DirectoryDialog create() {
      // Picks the text-field version when the check returns true, otherwise the native chooser.
      return (DirectoryDialog)(id1193039905.id1986286646() ? new TextFieldDirectoryDialog() : new DirectoryChooserDialog());
   }
}
