/*
 * Lists the two supported BOX file kinds. For each kind it derives a lowercase suffix, a display
 * text and a file-chooser filter from its enum name and its label.
 */
package se.calrelix.venus.box.file;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.venus.box.BoxLocale;

/**
 * Två filtyper som stöds: okomprimerad BOX-data (BOXF) och komprimerad BOX-data (BOX)
 * 
 */
public enum BoxFileExtension implements FileExtension {

   BOXF("Okomprimerat BL Organisationsdata"), BOX("BL Organisationsdata");
   
   private String label;
   
   private BoxFileExtension(String label) {
      this.label = label;
   }

   public FileFilter getFileFilter() {
      return new FileNameExtensionFilter(toString(), getSuffix());
   }
   
   public String getSuffix() {
      // Lowercases the enum name with the application's default locale, so BOX gives "box" and
      // BOXF gives "boxf".
      return name().toLowerCase(BoxLocale.getDefaultLocale());
   }
   
   @Override
   public String getLabel() {
      return label;
   }
   
   public String toString() {
      return getLabel() + " - " + getSuffix();
   }
}
