package se.calrelix.siexml.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * SieEncodingParser: Reads a SIE file, which is written in PC8 (code page 437).
 */
public class SieEncodingParser {

	private final File file;

	public SieEncodingParser(File file) {

		this.file = file;
	}

	/**
	 * @return the text of the file, decoded from code page 437.
	 */
	public String cp437ToUtf8() throws IOException {

		return new String(Files.readAllBytes(file.toPath()), Charset.forName("IBM437"));
	}
}
