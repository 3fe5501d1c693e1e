package se.calrelix.venus.core;

import se.digitman.util.ResourceStreamFactory;

/**
 * 
 * Loads up a resource file
 *
 */
public class ResourceLoader extends ResourceStreamFactory {


}
