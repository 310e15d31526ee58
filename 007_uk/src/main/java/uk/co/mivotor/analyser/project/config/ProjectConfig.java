/*
 * Holds a project's back-end and front-end configuration and stores them with Java serialization
 * in a file named project.config inside a given folder. The front-end part is given a method
 * reference to the back-end's getUserAgents, so every construction path (new, copy and read)
 * builds the back-end first and calls bindChildren only once both fields are set. load opens the
 * file and hands it to read, which rebuilds each part in the order save writes them. A missing
 * file makes load save and return the instance from the no-argument constructor; other failures
 * are logged and rethrown unchanged through sneakyThrow.
 */
package uk.co.mivotor.analyser.project.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;

public class ProjectConfig
	extends AbstractUnwireable
	implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Properties

	private BackEndConfig	mBackEndConfig;
	private FrontEndConfig mFrontEndConfig;

	// Construction

	public ProjectConfig( AnalyserWorkspaceConfig analyserWorkspaceConfig )
	{
		super();

		mBackEndConfig = new BackEndConfig( analyserWorkspaceConfig );
		// The front-end config reads the user agents through the back-end one, so the back-end
		// config must be built first.
		mFrontEndConfig = new FrontEndConfig( mBackEndConfig::getUserAgents );

		// Called only after both fields are assigned, so both children are in place when handed to
		// the base class.
		bindChildren();
	}

	/**
	 * Deep copy: both children are rebuilt from the source, and the front-end copy reads its
	 * user agents from the new back-end, not the original.
	 */
	private ProjectConfig( ProjectConfig iProjectConfig )
	{
		super();

		mBackEndConfig = new BackEndConfig( iProjectConfig.mBackEndConfig );
		// A bound method reference evaluates its receiver when it is created, so mBackEndConfig
		// must already hold the new copy here; had it still been null this would throw
		// NullPointerException.
		mFrontEndConfig = new FrontEndConfig( iProjectConfig.mFrontEndConfig, mBackEndConfig::getUserAgents );

		bindChildren();
	}

	/**
	 * Leaves both children unset; read assigns them and calls bindChildren itself, while load may
	 * save and return this instance as it is when no file exists.
	 */
	private ProjectConfig()
	{
		super();
		// Default constructor used by read() and load()
	}

	/**
	 * Goes through the private copy constructor, so the result shares neither child with this
	 * config.
	 */
	public final ProjectConfig copy()
	{
		return new ProjectConfig( this );
	}

	// Getters

	public final BackEndConfig getBackEndConfig()
	{
		return mBackEndConfig;
	}

	public final FrontEndConfig getFrontEndConfig()
	{
		return mFrontEndConfig;
	}

	// API

	public static ProjectConfig load( String folder )
	{
		// Fallback result, kept only when the file does not exist; on success it is replaced by
		// what read returns.
		ProjectConfig projectConfig = new ProjectConfig();

		try ( FileInputStream inPutStream = new FileInputStream( configFile( folder ) ) )
		{
			projectConfig = read( inPutStream );
			LOG.info( () -> "Project config restored from " + configFile( folder ) );
		}
		catch ( FileNotFoundException e )
		{
			LOG.info( "No project config found to load " );
			// A missing file is not an error: the fallback is written so the next load finds a
			// file. If save itself fails, its exception leaves load, since a throw from a catch
			// block is not caught by the sibling catch below.
			save( projectConfig, folder );
		}
		catch ( Exception e )
		{
			LOG.warn( () -> "Failed to load project config " + e, e );
			// sneakyThrow never returns; the throw keyword only tells the compiler this path ends,
			// and the original exception, checked or not, reaches the caller unwrapped.
			throw sneakyThrow( e );
		}

		return projectConfig;
	}

	private static ProjectConfig read( InputStream inputStream )
	{
		// Closing the ObjectInputStream also closes the buffered stream and the caller's stream
		// under it.
		try ( BufferedInputStream bufferedInputStream = new BufferedInputStream( inputStream );
			ObjectInputStream in  = new ObjectInputStream( bufferedInputStream ) )
		{
			ProjectConfig projectConfig = new ProjectConfig();
			// The back-end must be read first because save writes it first; reading out of order
			// would hand each reader the wrong object.
			projectConfig.mBackEndConfig = BackEndConfig.readConfig( in );
			// Binds the front-end to the freshly read back-end, as the public constructor does.
			projectConfig.mFrontEndConfig = FrontEndConfig.read( in, projectConfig.mBackEndConfig::getUserAgents );

			projectConfig.bindChildren();

			LOG.info( () -> "Project config read successfully" );

			return projectConfig;
		}
		catch ( Exception e )
		{
			throw sneakyThrow( e );
		}
	}

	public static void save( final ProjectConfig projectConfig, final String folder )
	{
		// FileOutputStream creates or overwrites the file and fails if the folder does not exist.
		// Resources close in reverse order, so the object stream flushes through the buffer before
		// the file is closed.
		try ( FileOutputStream fos = new FileOutputStream( configFile( folder ) );
			BufferedOutputStream bos = new BufferedOutputStream( fos );
			ObjectOutputStream oos = new ObjectOutputStream( bos ); )
		{
			// Only the two children are written, not this wrapper, and read expects exactly this
			// order.
			oos.writeObject( projectConfig.mBackEndConfig );
			oos.writeObject( projectConfig.mFrontEndConfig );

			LOG.debug( () -> "Project config saved to " + configFile( folder ) );
		}
		catch ( Exception e )
		{
			LOG.warn( () -> "Failed to save default project config " + e, e );
			throw sneakyThrow( e );
		}
	}

	// Helpers

	private static String configFile( String folder )
	{
		// For example folder "/work/p1" on a Unix-like system gives "/work/p1/project.config".
		return folder + File.separator + "project.config";
	}

	private void bindChildren()
	{
		addUnwireables(
			mBackEndConfig,
			mFrontEndConfig
		);
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		// The cast to T is erased at run time, so the throwable is thrown as it is; T is inferred
		// as RuntimeException at the call sites, which is why no throws clause is needed.
		throw (T)thrown;
	}

	@Override
	public int hashCode()
	{
		// Always throws, so a ProjectConfig can never be put in a hash-based set or used as a hash
		// map key.
		throw new UnsupportedOperationException();
	}

	// Standard

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( !( o instanceof ProjectConfig ) )
			return false;

		ProjectConfig that = (ProjectConfig)o;

		// Equal when both children are equal; Objects.equals counts two null children as equal.
		return
			Objects.equals( mBackEndConfig, that.mBackEndConfig ) &&
			Objects.equals( mFrontEndConfig, that.mFrontEndConfig );
	}

	@Override
	public String toString()
	{
		String lineSeperator = System.lineSeparator();
		return "ProjectConfig [" + lineSeperator +
			"mBackEndConfig=" + mBackEndConfig + lineSeperator +
			"mFrontEndConfig=" + mFrontEndConfig + lineSeperator +
			"]";
	}

	// Others

	private static final Logger LOG = LogManager.getLogger( ProjectConfig.class );
}
