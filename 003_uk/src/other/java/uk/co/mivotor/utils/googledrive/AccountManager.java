/*
 * Keeps per-user account data on disk under baseDir/userName. Each saved account is a directory
 * under saveduser holding a serialized config object and a copied credential file. A newuser
 * directory holds the credential of an account being set up, and a serialized preferred-account
 * name sits beside both. The GoogleDriveService storage methods are mapped onto these directories,
 * with each file key or folder name treated as an account name. Load failures are logged and come
 * back as empty results, while write failures are only logged.
 */
package uk.co.mivotor.utils.googledrive;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.file.DirectoryCreator;
import uk.co.mivotor.utils.file.FileUtils2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AccountManager implements GoogleDriveService {
  
  private final static Logger logger = LogManager.getLogger( AccountManager.class );

  private static String configFileName     = "AccountConfig";
  private static final String credentialFileName = "StoredCredential";
  private static final String newUserDirName     = "newuser";
  private static final String savedUserDirName   = "saveduser";

  private final Path baseDir;
  private final String userName;
  private final Path newUserPath;
  private final Path savedUserPath;



  public AccountManager( Path aBaseDir, String aUserName ) {
    assert Files.exists( aBaseDir ) : aBaseDir + " does not exist";
    assert Files.isDirectory( aBaseDir ) : aBaseDir + " is not a directory";

    baseDir       = aBaseDir;
    userName      = aUserName;
    newUserPath   = accountSubPath( userName, newUserDirName );
    savedUserPath = accountSubPath( userName, savedUserDirName );
  }



  @Override
  public List<String> listFileIds() {
    Path savedUserPath = accountSubPath( userName, savedUserDirName );
    // Returns the sorted names of the account directories under saveduser; plain files there are
    // left out.
    List<String> accountNames = FileUtils2.listFiles( savedUserPath.toFile() ).stream().filter( File::isDirectory ).map( File::getName ).collect( Collectors.toList() );
    Collections.sort( accountNames );
    return accountNames;
  }



  private String preferredAccountPath() {
    return accountPath( userName ) + File.separator + "preferredAccount";
  }



  @Override
  public String getRootFolderId() {
    // The empty string is returned when the file is missing or its content cannot be read back as
    // a String.
    String preferredAccountUsername = "";
    String path = preferredAccountPath();
    try( FileInputStream fileIn = new FileInputStream( path );
        BufferedInputStream bufIn = new BufferedInputStream( fileIn );
        ObjectInputStream ois = new ObjectInputStream( bufIn ) 
       ) {
      preferredAccountUsername = ( String )ois.readObject();
      logger.info( "'{}' restored from {}", preferredAccountUsername, path );
    }
    catch( FileNotFoundException e ) {
      logger.info( "Preferred Account file not found" );
    }
    catch( Exception e ) {
      logger.warn( () -> "Failed to load Preferred Account from file " + e, e );
    }
    return preferredAccountUsername;
  }



  @Override
  public void setRootFolder( String rootFolderName ) {

    String path = preferredAccountPath();
    // The file is overwritten. The user directory has to exist already, because FileOutputStream
    // creates no directories, and a failure is only logged.
    try( FileOutputStream fileOut = new FileOutputStream( path );
        BufferedOutputStream bufOut = new BufferedOutputStream( fileOut );
        ObjectOutputStream oos = new ObjectOutputStream( bufOut )
       ) {
      oos.writeObject( rootFolderName );
      logger.info( "'{}' saved to {}", rootFolderName, path );
    }
    catch( IOException ioe ) {
      logger.error( () -> "Failed to save preferred account user " + ioe.toString(), ioe );
    }

  }



  @Override
  public void disconnect() {

    // delete saved google service accounts whose config cannot be loaded
    List<File> serviceAccounts = FileUtils2.listFiles( savedUserPath.toFile() ).stream().filter( File::isDirectory ).collect( Collectors.toList() );
    List<File> validServiceAccounts = serviceAccounts.stream().filter( f -> findFile( f.getName() ).isPresent() ).collect( Collectors.toList() );
    serviceAccounts.removeAll( validServiceAccounts );
    serviceAccounts.forEach( f -> { FileUtils2.deleteDirectory( f ); logger.info( () -> "Deleting invalid google service account " + f.getName() ); } );
  }




  @Override
  public void removeFile( String aFileKey ) {
    String fileName = savedUserPath + File.separator + aFileKey;
    File file = new File( fileName );
    FileUtils2.deleteRecursively( file );
  }



  @Override
  public <T extends AccountConfig> Optional<T> findFile(String accountName) {
    // A null from loadConfig, for a missing or unreadable file, becomes an empty Optional. T is
    // unchecked, so a wrong type surfaces only as a ClassCastException where the caller uses the
    // value.
    T accountConfig = loadConfig( accountName );
    return Optional.ofNullable( accountConfig );
  }



  @Override
  public void save( AccountConfig accountConfig ) {
    writeConfig( accountConfig );
  }



  @Override
  public File getLocalFile( String aFileKey ) {
    Path path;
    // A null key means the account being set up, whose newuser directory is created and returned.
    // A saved account's directory is only resolved here, not created.
    if( aFileKey == null ) {
      DirectoryCreator.create( newUserPath );
      path = newUserPath;
    }
    else {
      path = savedUserPath.resolve( aFileKey );
    }
    return path.toFile();
  }



  @Override
  public void store( String aFileKey, AccountConfig accountConfig ) {

    // The credential goes under aFileKey but the config goes under accountConfig's own account
    // name, so both land in one directory only when the two match.
    File localCredentialFile = new File( newUserPath + File.separator + credentialFileName );
    File remoteCredentialFile = new File( savedUserPath + File.separator + aFileKey + File.separator + credentialFileName );
    FileUtils2.copyFile( localCredentialFile, remoteCredentialFile );

    DirectoryCreator.create( newUserPath );
    writeConfig( accountConfig );
  }



  @Override
  public void renameFile( String oldDirName, String newDirName ) throws IOException {

    // The config is loaded before the move, because afterwards it is no longer at the old path. A
    // missing config stops the rename before anything moves.
    AccountConfig fileConfig = findFile( oldDirName ).orElseThrow( () -> new IOException( "source config not found" ) );

    File source = new File( savedUserPath + File.separator + oldDirName );
    File dest = new File( savedUserPath + File.separator + newDirName );
    FileUtils2.moveDirectory( source, dest );

    // Setting the new name first makes writeConfig write into the moved directory, replacing the
    // copy that still carries the old name.
    fileConfig.setAccountName( newDirName );

    writeConfig( fileConfig );
  }



  @SuppressWarnings( "unchecked" )
  private <T> T loadConfig( String accountName ) {

    // Stays null when the file is missing or any read or deserialization step fails; each case is
    // logged.
    T loadedConfig = null;
    String configFileName = configFilePath( accountName );

    try( FileInputStream fileIn = new FileInputStream( configFileName );
         BufferedInputStream bufIn = new BufferedInputStream( fileIn );
         ObjectInputStream ois = new ObjectInputStream( bufIn ) 
       ) {
      loadedConfig = ( T )ois.readObject();
      logger.info( "{} restored from {}", loadedConfig, configFileName );
    }
    catch( FileNotFoundException e ) {
      logger.warn( () -> "No default config found to load for account " + accountName + " in " + configFileName );
    }
    catch( Exception e ) {
      logger.warn( () -> "Failed to load default config " + e, e );
    }
    return ( T )loadedConfig;
  }



  /**
   * Overwrites the config in its account's directory, which must already exist. Failures are
   * logged, not thrown.
   */
  private void writeConfig( AccountConfig accountConfig ) {

    String configFileName = configFilePath( accountConfig.getAccountName() );

    try( FileOutputStream fileOut = new FileOutputStream( configFileName );
        BufferedOutputStream bufOut = new BufferedOutputStream( fileOut );
        ObjectOutputStream oos = new ObjectOutputStream( bufOut )
       ) {
      oos.writeObject( accountConfig );
      logger.info( () -> accountConfig + " saved to " + configFileName);
    }
    catch( IOException ioe ) {
      logger.error( () -> "Failed to save AccountConfig " + ioe.toString(), ioe );
    }   
  }



  private String configFilePath( String accountName ) {
    // For user u and account a this gives baseDir/u/saveduser/a/AccountConfig.
    String configFilePath = savedUserPath + File.separator + accountName + File.separator + configFileName;
    return configFilePath;
  }



  private Path accountSubPath( String accountName, String subDir ) {
    return accountPath( accountName ).resolve( subDir );
  }



  /**
   * Every caller passes userName, so all paths in the class are built from baseDir plus the user
   * name.
   */
  private Path accountPath( String accountName ) {
    return baseDir.resolve( accountName );
  }


}
