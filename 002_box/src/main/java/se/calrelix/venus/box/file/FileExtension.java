package se.calrelix.venus.box.file;

import javax.swing.filechooser.FileFilter;

/**
 * Filändelser är enum:s med stöd för tillhörande filtyp
 *
 */
public interface FileExtension {
   
   /**
    * Both enums build a new filter on each call from their description and suffix.
    */
   public FileFilter getFileFilter();
   /**
    * Returned without a leading dot, as FileNameExtensionFilter expects.
    */
   public String getSuffix();
   public String getLabel();
}
