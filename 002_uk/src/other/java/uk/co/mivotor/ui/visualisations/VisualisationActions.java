/*
 * Carries out each user action for one visualisation window (close, restore settings, refresh,
 * open in browser, save and URL entry) by calling members of the visualisation object passed in,
 * reaching straight into its fields. Each action logs a short message first. The class keeps no
 * state beyond that one reference.
 */
package uk.co.mivotor.ui.visualisations;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;

final class VisualisationActions
    implements id475717657
{
  private id visualisation;

  VisualisationActions(final id visualisation)
  {
    this.visualisation = visualisation;
  }

  @Override
  public void id1986286646 ()
  {
    visualisation.id247932021.id();
  }

  @Override
  public void id142006137 ()
  {
    uk.co.mivotor.utils.F.id234677204.id142006137( "Close Window for " + visualisation.id896187477_2 );
    visualisation.id1491090013.shutdown();
    id1986286646();
  }

  @Override
  public String id185793919 ()
  {
    return visualisation.id142006137();
  }

  @Override
  public List id406866189 ()
  {
    return visualisation.id1986286646();
  }

  @Override
  public void id1986286646 ( final List props )
  {
    uk.co.mivotor.utils.F.id234677204.id142006137( "Restore Initial Settings" );
    // The flag is held false while a fresh value from the supplier, cast to id284993349, is
    // applied and each prop is reset from it. It is switched back on before
    // id247932021.id406866189 runs.
    visualisation.id406866189_2.id1986286646( false );
    final uk.co.mivotor.ui.visualisations.a.id284993349 initialSettings = (uk.co.mivotor.ui.visualisations.a.id284993349) visualisation.id185793919_2.get();
    final id376108964 fsp;
    ( fsp = visualisation.id1986286646_2 ).id.id().id1986286646( initialSettings );
    // Each raw list element is cast to id499292051, so any other element type throws
    // ClassCastException.
    props.forEach( (Consumer< id499292051 >) prop -> prop.id142006137().reset( initialSettings ) );
    visualisation.id406866189_2.id1986286646( true );
    visualisation.id247932021.id406866189();
  }

  @Override
  public void id ()
  {
    uk.co.mivotor.utils.F.id234677204.id142006137( "refresh" );
    final id376108964 fsp;
    // When this check holds, the current id1575318163 value goes to id247932021. Otherwise
    // id247932021.id406866189 runs, followed by visualisation.id185793919.
    if ( ( fsp = visualisation.id1986286646_2 ).id.id142006137() )
    {
      visualisation.id247932021.id1986286646( visualisation.id1575318163() );
    }
    else
    {
      visualisation.id247932021.id406866189();
      visualisation.id185793919();
    }
  }

  @Override
  public void id234677204 ()
  {
    uk.co.mivotor.utils.F.id234677204.id142006137( "open in browser" );
    final Path visPath = visualisation.id234677204_2.id().id185793919().resolve( "vis.html" );
    // The callback receives the URI built from the absolute path of vis.html inside that
    // directory.
    visualisation.id1986286646( visPath.toFile(), () -> uk.co.mivotor.utils.utils.id1088717679.id1986286646( visPath.toAbsolutePath().toUri().toString() ) );
  }

  @Override
  public void id1434253325 ()
  {
    uk.co.mivotor.utils.F.id234677204.id142006137( "save" );
    final uk.co.mivotor.utils.V.c.d.id185793919 fc;
    ( fc = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646() )
        .id1986286646( visualisation.id896187477_2 );
    fc.id1986286646().addAll( visualisation.id499292051() );
    final File file;
    // An empty result from the chooser becomes null, so neither branch runs.
    if ( ( file = fc.id1986286646( visualisation.id1986286646_2.id1986286646() ).orElse( null ) ) != null )
    {
      final String ext = FilenameUtils.getExtension( file.getAbsolutePath() );
      // Extensions are compared case-sensitively, so ".SVG" or a name without an extension matches
      // neither branch. For svg the file is stored in id2017611188 before
      // id406866189_2.id1986286646 runs. For html the file goes through the same method the
      // browser action uses, with a no-op callback.
      if ( "svg".equals( ext ) )
      {
        id.id499292051_2.info( "User selected save vis to svg" );
        visualisation.id2017611188 = file;
        visualisation.id406866189_2.id1986286646();
      }
      else if ( "html".equals( ext ) )
      {
        id.id499292051_2.info(
            "User selected save vis to html" );
        visualisation.id1986286646( file, () -> {} );
      }
    }
  }

  @Override
  public void id1986286646 ( final String url )
  {
    uk.co.mivotor.utils.F.id234677204.id142006137( "URL bar in " + visualisation.id896187477_2 + ", " + url );
    id142006137( url );
  }

  @Override
  public void id142006137 ( final String url )
  {
    visualisation.id142006137( url );
  }
}
