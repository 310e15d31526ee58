/*
 * Enumerates the two colour modes a visualisation can use. Gson reads and writes them as "user"
 * and "colourScheme", and each constant carries a label looked up from a resource key.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.id558649308;

public enum ColourMode
    implements id558649308
{

  @SerializedName ( "user" ) USER_COLOUR(  uk.co.mivotor.seospider.w.id1986286646.id1986286646( "visualisations.user_colour.label" ), "user" ),
  @SerializedName ( "colourScheme" ) COLOUR_SCHEME( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "visualisations.colour_scheme.label" ), "colourScheme" );

  final String label;
  final String key;

  ColourMode( final String label, final String key ) {
    this.label = label;
    this.key = key;
  }

  @Override
  public String id1986286646 ()
  {
    return label;
  }

  /**
   * Returns the constant name, such as USER_COLOUR, not the serialized key "user".
   */
  @Override
  public String id142006137 ()
  {
    return name();
  }

  /**
   * String conversion yields the label rather than the constant name.
   */
  @Override
  public String toString () {
    return id1986286646();
  }

}
