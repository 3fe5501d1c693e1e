package se.calrelix.siexml.io;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import se.calrelix.siexml.SieXmlException;

/**
 * SieFileWriter: Writes SIE text to a file in PC8 (code page 437) with CR LF line ends.
 */
public class SieFileWriter {

	private final String text;
	private final String path;

	public SieFileWriter(String text, String path) {

		this.text = text;
		this.path = path;
	}

	/**
	 * Creates or replaces the file. Characters that code page 437 lacks are written as "?".
	 */
	public void write() {

		try {
			Files.write(Paths.get(path), text.replaceAll("\r?\n", "\r\n").getBytes(Charset.forName("IBM437")));
		} catch (IOException ex) {
			throw new SieXmlException("Filen " + path + " kunde inte sparas.", ex);
		}
	}
}
