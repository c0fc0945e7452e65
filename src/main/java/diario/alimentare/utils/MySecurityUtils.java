package diario.alimentare.utils;

import java.security.SecureRandom;

public class MySecurityUtils {

	private static final String CARATTERI = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * One shared generator for every call.
	 */
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Stringa alfanumerica casuale di 32 caratteri (chiave del db, id del dispositivo di riserva).
	 */
	public static String generateRandomString() {
		StringBuilder sb = new StringBuilder(32);
		for (int i = 0; i < 32; i++) {
			// The index is drawn uniformly from the 62 characters, so each string is one of 62^32
			// possibilities.
			sb.append(CARATTERI.charAt(random.nextInt(CARATTERI.length())));
		}
		return sb.toString();
	}

}
