package se.calrelix.venus.box.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

import se.calrelix.venus.box.BoxException;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

/**
 * Denna klass tillhandahåller metoder för att konvertera
 * BL Organisationsdata till Xml Dokument
 */
public class BoxFileToXmlDocumentConverter {

   private final File file;

   /**
    * @param file som skall konverteras till XML, av någon av de två typerna
    * {@link BoxFileExtension#BOX} och {@link BoxFileExtension#BOXF}
    */
   public BoxFileToXmlDocumentConverter(File file) {
      this.file = file;
   }

   /**
    * Konverterar '.box' filen till ett XmlDocument i minnet
    * 
    * @return Document som Bl Organisationsdata
    * @throws FileNotFoundException
    * @throws IOException
    */
   public XmlDocument parse() throws FileNotFoundException, IOException {
      // The type comes from the file content, not its name, so a renamed file is still read the
      // right way.
      BoxFileExtension type = getFileType(file);

      if (type.equals(BoxFileExtension.BOXF)) {
         // An uncompressed BOXF file is read directly as UTF-8 XML.
         try (InputStream inputStream = new FileInputStream(file)) {
            return new XmlDocument(new DocumentToXmlNodeParser(new InputStreamReader(
               inputStream, "UTF-8")).parse());
         }
      } else if (type.equals(BoxFileExtension.BOX)) {
         // A BOX file is a zip archive whose first entry is the UTF-8 XML document.
         try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file))) {
            // Only the first entry of the archive is parsed; any later entries are ignored.
            zipInputStream.getNextEntry();
            return new XmlDocument(new DocumentToXmlNodeParser(new InputStreamReader(
               zipInputStream, "UTF-8")).parse());
         }
      } else {
         throw new BoxException("Filformatet stöds inte (ännu)", null);
      }
   }

   /**
    * Om filens första tecken som inte är blanksteg är "<" antas filen vara okomprimerad,
    * annars antas den vara komprimerad
    * 
    * @param file av BoxFileExtension.BOXF eller BoxFileExtension.BOX
    * @return filens typ
    */
   private BoxFileExtension getFileType(File file) {
      InputStream inputStream = null;
      try {
         inputStream = new FileInputStream(file);
         char firstChar;
         while (Character.isWhitespace(firstChar = (char) inputStream.read())) {
            ;
         }
         if (firstChar == '<') {
            return BoxFileExtension.BOXF;
         } else {
            return BoxFileExtension.BOX;
         }
      } catch (FileNotFoundException ex) {
         throw new BoxException("Filen kunde inte hittas", ex);
      } catch (IOException ex) {
         throw new BoxException(
            "Fel vid läsning av filen", ex);
      } finally {
         // Closing happens on every path, including the early returns, and a close failure
         // replaces the result with a BoxException.
         try {
            if (inputStream != null) {
               inputStream.close();
            }
         } catch (IOException ex) {
            throw new BoxException("Fel vid läsning av filen", ex);
         }
      }
   }
}
