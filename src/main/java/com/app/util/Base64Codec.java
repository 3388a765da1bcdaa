/*
 * Converts between bytes and standard Base64 text with '=' padding. encode packs each three bytes
 * into a 24-bit value and emits four 6-bit symbols. decode runs decodeTo into an in-memory stream,
 * which skips whitespace before each four-character group and maps symbols back through
 * sextetValue.
 */
package com.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
	                                       .toCharArray();
 
	/**
	 * '=' counts as 0 so that a padded group can still be combined; any character outside the
	 * alphabet throws.
	 */
	private static int sextetValue(char c) {
	        int sextetVal = 0;
	        if(c >= 'A' && c <= 'Z') {
	            sextetVal = c - 'A';
	        } else if(c >= 'a' && c <= 'z') {
	            sextetVal = c - 'a' + 26;
	        } else if(c >= '0' && c <= '9'){
	            sextetVal = c - '0' + 52;
	        } else {
	            switch(c) {
	            case '+':
	                sextetVal = 62;
	                break;
	            case '/':
	                sextetVal = 63;
	                break;
	            case '=':
	                sextetVal = 0;
	                break;
	            default:
	                throw new RuntimeException("unexpected code: " + c);
	            }
	        }
	 
	        return sextetVal;
	    }
	
	public static String encode(byte[] data) {
		int len = data.length;
		StringBuffer sb = new  StringBuffer(data.length * 3 / 2);		
		int end = len - 3;
		int i = 0;
		int cuts = 0;
		
		while (i <= end) {
			int d = ((data[i] & 0x0ff) << 16) | 
					((data[i + 1] & 0x0ff) << 8)  |
					(data[i + 2] & 0x0ff);
			
			sb.append(ALPHABET[(d >> 18) & 0x3f]);
			sb.append(ALPHABET[(d >> 12) & 0x3f]);
			sb.append(ALPHABET[(d >>  6) & 0x3f]);
			sb.append(ALPHABET[d & 0x3f]);
			
			i +=3;
			
			// cuts is tested before it is incremented, so a space follows every fifteenth group:
			// 45 input bytes give 60 symbols and then a trailing space, which decode skips again.
			if (cuts++ >= 14) {
				cuts = 0;
				sb.append(" ");
			}
		}
		
		if (i == len - 2) {
			int d = ((data[i] & 0x0ff) << 16) | 
					((data[i + 1] & 0x0ff) << 8);
			
			sb.append(ALPHABET[(d >> 18) & 0x3f]);
			sb.append(ALPHABET[(d >> 12) & 0x3f]);
			sb.append(ALPHABET[(d >>  6) & 0x3f]);
			sb.append("=");
		}
		else if (i == len - 1) {
			int d = ((data[i] & 0x0ff) << 16);
			
			sb.append(ALPHABET[(d >> 18) & 0x3f]);
			sb.append(ALPHABET[(d >> 12) & 0x3f]);
			sb.append("==");
		}
		
		return sb.toString();
	}

	private static void decodeTo(String s, OutputStream out)
            throws IOException {
        int len = s.length();
        int i = 0;
        while(true){
            // skip whitespace before each group of four characters
            while(i < len && s.charAt(i) <= 0x20)
                i++;
            if(i == len) {
                break;
            }
 
            // The input must hold whole four-character groups after the whitespace; a short last
            // group makes charAt throw.
            int i0 = sextetValue( s.charAt( i + 0 ) );
            int i1 = sextetValue( s.charAt( i + 1 ) );
            int i2 = sextetValue( s.charAt( i + 2 ) );
            int i3 = sextetValue( s.charAt( i + 3 ) );
 
 
            int data;
            data = ( i0 << 18 ) + ( i1 << 12 ) + ( i2 << 6 ) +  i3;
 
            out.write( ( data >> 16 ) & 0xff );
 
 
            // Padding sets how many of the three bytes are real: '=' in the third place means one,
            // in the fourth place two. Either case ends decoding even if more text follows.
            if(s.charAt(i + 2) == '=') {
                break;
            }
 
            out.write( ( ( data >> 8 ) & 0xff ) );
            if( s.charAt( i + 3 ) == '=' ) {
                break;
            }
            out.write( ( data ) & 0xff );
 
            i += 4;
        }
    }
 
    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo(s, out);
        }catch( IOException e ) {
            throw new RuntimeException();
        }
        byte[] result = out.toByteArray();
 
        try {
            out.close();
        }catch(IOException e) {
            System.err.println( "Error while decoding BASE64: " + e.toString() );
        }
 
        return result;
    }
}
