/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters. A missing
 * algorithm or charset surfaces as a RuntimeException.
 */
package com.app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String md5(String str) {
		byte[] digest; 
		
		try {
			digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Error:", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Error:", e);
		}
		
		StringBuilder sb = new StringBuilder(digest.length << 1);
		for (byte b : digest) {
			// toHexString drops leading zeros, so 0x0a would print as 'a'. The added '0' keeps
			// every byte at two characters.
			if ((0x00ff & b) < 0x0010) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(0x00ff & b));
		}

		return sb.toString();
	}	
}
