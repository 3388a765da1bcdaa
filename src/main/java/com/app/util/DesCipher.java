/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding. The key comes from
 * the string passed to the constructor, and the IV is fixed. encrypt turns UTF-8 text into Base64
 * ciphertext through Base64Codec, and decrypt reverses that.
 */
package com.app.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	
	private String key = "";
    public DesCipher(String key){
    	this.key = key;
    }
 
    public String encrypt(String text){
        String result = "";
 
        try{
                // DESedeKeySpec takes the first 24 bytes of the key in the default charset and
                // throws if there are fewer.
                DESedeKeySpec keySpec = new DESedeKeySpec(this.key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
                SecretKey key = keyFactory.generateSecret(keySpec);
 
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
 
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);

                byte[] input = text.getBytes("utf-8");
                result = Base64Codec.encode(cipher.doFinal(input));
 
        }catch(Exception e){}
 
        // Any failure, from key setup to encoding, is caught silently, and the initial empty
        // string is returned.
        return result;
    }
 
    public String decrypt(String text){
        String result = "";
 
        try{
	            DESedeKeySpec keySpec = new DESedeKeySpec(this.key.getBytes());
	            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
	            SecretKey key = keyFactory.generateSecret(keySpec);
	 
	            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
	            IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
	 
	            // A bad Base64 character throws a RuntimeException here, which is caught like the
	            // other failures.
	            byte[] input = Base64Codec.decode(text);
	            cipher.init(Cipher.DECRYPT_MODE, key, iv);
	            
	            byte[] decryptedText = cipher.doFinal(input);
	 
	            result = new String(decryptedText, "utf-8");
	 
        }catch(Exception e){}
 
        return result;
    }
}
