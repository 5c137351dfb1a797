package com.confidental.MessageLog;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts confidential log text with an RSA public key, so that only the holder of the
 * private key can read it.
 */
public class ConfidentalLog {

	/** Bytes of PKCS#1 v1.5 padding in each RSA block. */
	private static final int PaddingLength = 11;

	/** Separates the encrypted blocks in the result. */
	private static final String BlockSeparator = ";";

	/**
	 * Encrypts a message with RSA (PKCS#1 v1.5 padding). Text longer than one block is split into
	 * blocks, each encrypted on its own.
	 * @param message The plain text.
	 * @param modulo The public key's modulus.
	 * @param exponent The public key's exponent.
	 * @return The Base64 form of each encrypted block, joined by BlockSeparator.
	 * @throws Exception When the key or the cipher cannot be used.
	 */
	public String EncryptLogmessage(String message, BigInteger modulo, BigInteger exponent) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulo, exponent));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);

		byte[] plain = message.getBytes(StandardCharsets.UTF_8);
		int blockSize = (modulo.bitLength() + 7) / 8 - PaddingLength;
		StringBuilder result = new StringBuilder();
		int offset = 0;
		do {
			int length = Math.min(blockSize, plain.length - offset);
			if (result.length() > 0)
				result.append(BlockSeparator);
			result.append(Base64.encodeToString(cipher.doFinal(plain, offset, length), Base64.NO_WRAP));
			offset += length;
		} while (offset < plain.length);

		return result.toString();
	}
}
