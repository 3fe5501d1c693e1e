package se.calrelix.siexml.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import se.digitman.lightxml.XmlDocument;

/**
 * XmlFileWriter: Writes a box-document as UTF-8 XML; a ".box" file is a zip holding the XML as
 * its only entry, any other file (".boxf") holds the XML itself.
 */
public class XmlFileWriter {

	private final XmlDocument document;
	private final File file;

	public XmlFileWriter(XmlDocument document, File file) {

		this.document = document;
		this.file = file;
	}

	public void write() throws IOException {

		byte[] xml = document.toString().getBytes(StandardCharsets.UTF_8);

		if (file.getName().endsWith(".box")) {

			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {

				zip.putNextEntry(new ZipEntry(file.getName() + "f"));
				zip.write(xml);
				zip.closeEntry();
			}
		} else {

			Files.write(file.toPath(), xml);
		}
	}
}
