/*
 * Maps each SIE variant to the SieType constant with the same enum name. Its file suffix, display
 * text and file-chooser filter are built from that type's label and this constant's own label.
 */
package se.calrelix.venus.box.file;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.siexml.SieType;

/**
 * Stöd för alla 'se'- och 'si'-filer.
 *
 */
public enum SieFileExtension implements FileExtension {
   SIE1("Årssaldon"), SIE2("Periodsaldon"), SIE3("Objektsaldon"), SIE4I("Transaktioner"), SIE4E(
      "Årssaldon och transaktioner");
   private String label;
   public static final SieFileExtension DEFAULT_EXTENSION = SIE4E;
   private static final String SI = "si", SE = "se";

   private SieFileExtension(String label) {
      this.label = label;
   }

   public FileFilter getFileFilter() {
      // The filter accepts two extensions: the suffix ("si" or "se") and the SieType label.
      return new FileNameExtensionFilter(toString(), getSuffix(), getSieType().getLabel());
   }

   /**
    * SIE4I får ändelsen 'si', övriga typer 'se'
    * 
    * @return 'si' eller 'se'
    */
   public String getSuffix() {
      return getSieType().equals(SieType.SIE4I) ? SI : SE;
   }

   public SieType getSieType() {
      // Relies on SieType having a constant for each of these names; otherwise valueOf throws
      // IllegalArgumentException.
      return SieType.valueOf(name());
   }

   public String getLabel() {
      return label;
   }

   public String toString() {
      return "SIE typ " + getSieType().getLabel() + " - " + getLabel() + " - " + getSuffix();
   }
}
