/*
 * toHex writes each char code as unpadded hex digits. decode reads a hex string back into UTF-8
 * text after subtracting a byte offset derived from UiLayoutHelper.versionCode.
 */
package com.app.util;

import com.renrolin.UiLayoutHelper;

public class HexCodec {

	public static String toHex(String str) {		
		String res = "";

		for (int i = 0; i < str.length(); i++) {
			// Digits are not zero-padded: 'A' gives '41', but '\n' gives only 'a'.
			String c = Integer.toHexString(str.charAt(i));
			res += c;
		}
		
		return res;
	}
 
	public static String decode(String s) {
        int i = s.length() / 2;
        byte[] bytes = new byte[i];
        String keyText = UiLayoutHelper.versionCode;        
        byte[] key = new byte[2];
        // The first four characters of versionCode are read as two hex bytes, and those bytes are
        // then parsed as decimal text.
        for (i = 0; i < key.length; i++) {
        	int start = i << 1;
            int end = (i << 1) + 2;
            try {
            	String pair = keyText.substring(start, end);
            	int n = Integer.parseInt(pair, 16);                
            	key[i] = (byte)(n & 0xff);
            }catch(Exception e) {
            	e.printStackTrace();
            }
        }
        
        try {
        	keyText = new String(key, "utf-8");
        }catch(Exception e) {}
        
        int num = Integer.parseInt(keyText);               
        StringBuffer strBuffer = new StringBuffer();
        
        // Here '-' binds before '&', and the two-digit hex is reparsed as decimal: num 10 gives
        // 22, then "16", then 16.
        String n = Integer.toHexString(0x020 - num & 255);
        
        if (n.length() == 1)
        	strBuffer.append("0" + n);
        else
        	strBuffer.append(n);
        
        num = Integer.parseInt(strBuffer.toString());
        for (i = 0; i < bytes.length; i++) {
            int start = i << 1;
            int end = (i << 1) + 2;
            try {
	            String pair = s.substring(start, end);
	            int value = Integer.parseInt(pair, 16);
	            
	            // With offset 16, the pair '10' gives 0, and '05' wraps to 245.
	            value = value - num;	            
	            value = value & 0xff;
	            
	            bytes[i] = (byte) value;            
            }catch(Exception e) {}
        }
        
        try {
        	s = new String(bytes, "utf-8");
        }catch(Exception e) {}
        
        return s;
	}
}
