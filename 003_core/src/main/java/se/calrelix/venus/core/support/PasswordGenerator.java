/*
 * Draws each character independently and uniformly from a 56-character alphabet with SecureRandom;
 * the alphabet leaves out l, o, I, O, 0 and 1.
 */
package se.calrelix.venus.core.support;

import java.security.SecureRandom;

/**
 * Creates random passwords of letters and digits.
 */
public class PasswordGenerator {
	private static final char[] CHARACTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	public String generate(int length) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < length; i++) {
			result.append(CHARACTERS[RANDOM.nextInt(CHARACTERS.length)]);
		}
		return result.toString();
	}
}
