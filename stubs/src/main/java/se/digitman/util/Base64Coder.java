// Stand-in for the outside library se.digitman, written from its callers.
package se.digitman.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * MIME style Base64 in lines.
 */
public final class Base64Coder {

	private Base64Coder() {
	}

	/** @return Base64 in lines of 76 characters separated by "\n" */
	public static String encodeLines(byte[] data) {
		return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
	}

	/** Decodes Base64, ignoring line breaks and other whitespace. */
	public static byte[] decodeLines(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
