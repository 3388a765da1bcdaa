/*
 * Stand-in support code, written for tests and the start command (not part of the app): the request
 * token codec (3DES/CBC/PKCS5 with IV "01234567", Base64, each character as two hex digits), MD5 and the
 * frame checksum, re-implemented from their definitions in the app (com/app/util/DesCipher, Base64Codec,
 * HexCodec, Md5Util, Checksum) without using the app's classes; plus the 48-byte frame helpers.
 * The 3DES key is held in memory only and is never printed or logged.
 */
package makegood.stubs;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Codec {
	private final String key;
	private final int poly;

	Codec(String key, int seed) {
		this.key = key;
		// the app keeps the seed as a byte (UiLayoutHelper.intToByte) and uses it unsigned
		this.poly = seed & 0xFF;
	}

	/** Same as the app's DesCipher.encrypt: 3DES, then Base64 (the app's decoder skips white space). */
	String encrypt(String text) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("3DES encryption failed");
		}
	}

	/** Undoes HexCodec.toHex(DesCipher.encrypt(text)); null when the token is not one. */
	String decodeToken(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		try {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < hex.length(); i += 2) {
				char c = (char) Integer.parseInt(hex.substring(i, i + 2), 16);
				// Base64Codec.encode puts a space after every 60 characters
				if (c > ' ') {
					text.append(c);
				}
			}
			byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.toString()));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (RuntimeException | GeneralSecurityException e) {
			return null;
		}
	}

	private Cipher cipher(int mode) throws GeneralSecurityException {
		// DesCipher uses String.getBytes() of the key; DESedeKeySpec takes its first 24 bytes
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
		Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec),
				new IvParameterSpec("01234567".getBytes(StandardCharsets.US_ASCII)));
		return c;
	}

	/** Lower-case hex MD5 of the UTF-8 text, as Md5Util.md5. */
	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The 16 bytes of a 32-digit hex hash (what the app sends as the socket key). */
	static byte[] hexBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** Checksum.checksum: reflected CRC-8 over array[begin..end], the seed as polynomial, start 0. */
	byte checksum(byte[] array, int begin, int end) {
		if (begin < 0 || begin >= array.length - 1 || end > array.length - 1 || end <= begin) {
			return 0;
		}
		int crc = 0;
		for (int i = begin; i <= end; i++) {
			crc ^= array[i] & 0xFF;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 1) != 0 ? (crc >> 1) ^ poly : crc >> 1;
			}
		}
		return (byte) crc;
	}

	/**
	 * A peer frame with header AA 5A: bytes 2-4 = 1, 5 group, 6 sub-group, 7 command, 8 status,
	 * 9-12 id (little-endian), four key states from statesAt, byte 47 = checksum of bytes 2..20.
	 */
	byte[] frame(int group, int sub, int cmd, int status, int id, int[] states, int statesAt) {
		byte[] f = new byte[48];
		f[0] = (byte) 0xAA;
		f[1] = 0x5A;
		f[2] = 1;
		f[3] = 1;
		f[4] = 1;
		f[5] = (byte) group;
		f[6] = (byte) sub;
		f[7] = (byte) cmd;
		f[8] = (byte) status;
		putInt(f, 9, id);
		if (states != null) {
			for (int i = 0; i < 4; i++) {
				f[statesAt + i] = (byte) states[i];
			}
		}
		f[47] = checksum(f, 2, 20);
		return f;
	}

	static void putInt(byte[] f, int at, int v) {
		f[at] = (byte) v;
		f[at + 1] = (byte) (v >> 8);
		f[at + 2] = (byte) (v >> 16);
		f[at + 3] = (byte) (v >> 24);
	}

	static int getInt(byte[] f, int at) {
		return (f[at] & 0xFF) | (f[at + 1] & 0xFF) << 8 | (f[at + 2] & 0xFF) << 16 | (f[at + 3] & 0xFF) << 24;
	}
}
