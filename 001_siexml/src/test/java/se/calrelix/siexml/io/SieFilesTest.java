/*
 * Tests the file encodings. SIE text goes through SieFileWriter and is read back with
 * SieEncodingParser, with the bytes checked. A box document goes through XmlFileWriter under a
 * ".box" and a ".boxf" name and is read back either as plain XML or from the first zip entry.
 */
package se.calrelix.siexml.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import se.calrelix.siexml.SieXmlException;
import se.calrelix.siexml.util.SieEncodingParser;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

class SieFilesTest {

	@TempDir
	Path dir;

	@Test
	void sieTextIsWrittenAndReadAsPc8() throws IOException {

		Path file = dir.resolve("test.se");
		// The text has a bare "\n"; the writer turns it into CR LF.
		new SieFileWriter("#FNAMN \"åäö\"\n", file.toString()).write();

		// Code page 437: å = 0x86, ä = 0x84, ö = 0x94; lines end in CR LF.
		assertArrayEquals(new byte[] { '#', 'F', 'N', 'A', 'M', 'N', ' ', '"', (byte) 0x86, (byte) 0x84, (byte) 0x94, '"', '\r', '\n' },
			Files.readAllBytes(file));
		// Reading decodes the same bytes and keeps the CR LF.
		assertEquals("#FNAMN \"åäö\"\r\n", new SieEncodingParser(file.toFile()).cp437ToUtf8());
		// The parent folder does not exist, so the write fails with IOException, which the writer
		// reports as SieXmlException.
		assertThrows(SieXmlException.class, () -> new SieFileWriter("x", dir.resolve("saknas/test.se").toString()).write());
	}

	@ParameterizedTest
	@ValueSource(strings = { "test.box", "test.boxf" })
	void boxIsZippedAndBoxfPlain(String name) throws IOException {

		XmlNode organisation = NodeFactory.createNode("organisation");
		organisation.addAttribute("name", "åäö & Co");
		XmlNode box = NodeFactory.createNode("box");
		box.addChild(organisation);
		Path file = dir.resolve(name);
		new XmlFileWriter(new XmlDocument(box), file.toFile()).write();

		// Read back as the box readers do: "<" first means plain XML, else a zip whose first entry is.
		byte[] bytes = Files.readAllBytes(file);
		// Only the ".boxf" file starts with '<'; the ".box" file is a zip.
		assertEquals(name.endsWith(".boxf"), bytes[0] == '<');
		InputStream in = new ByteArrayInputStream(bytes);
		if (bytes[0] != '<') {
			in = new ZipInputStream(in);
			((ZipInputStream) in).getNextEntry();
		}
		XmlNode root = new DocumentToXmlNodeParser(new InputStreamReader(in, StandardCharsets.UTF_8)).parse();
		// Both name and "&" survive the UTF-8 round trip.
		assertEquals("åäö & Co", root.getChild("organisation").getAttribute("name"));
	}
}
