/*
 * Builds a TextArea holding the initial value and passes it, the handler and the options to the
 * superclass.
 */
package uk.co.mivotor.utils.V.a;

import javafx.scene.control.TextArea;

public final class TextAreaField extends id
{
  public TextAreaField(String initialValue, uk.co.mivotor.utils.V.id1491090013<String> handler,
                       id234677204 options)
  {
    super(new TextArea(initialValue), handler, options);
  }
}
