/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, passing ciphertext as
 * Base64. The constructor hashes the passphrase into the key and the optional IV string into the
 * IV, then creates one Cipher. Each encrypt or decrypt call re-initialises that Cipher with the
 * same key and IV before use. The static helpers build a new instance on every call, using fixed
 * arguments.
 */
package com.beltatia.dolarnews;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EasyAES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(new byte[] {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    });
    /**
     * Each call re-runs init on this single Cipher, so calls on one instance must not overlap
     * across threads.
     */
    private Cipher cipher;
    private Key key;
    private IvParameterSpec iv;

    public EasyAES(final String key) {
            this(key, 128);
    }

    public EasyAES(final String key, final int keysize) {
            this(key, keysize, null);
    }

    /**
     * Key size 256 derives the key with SHA-256, anything else with MD5.
     * A null iv uses an all-zero IV.
     */
    public EasyAES(final String key, final int keysize, final String iv) {
        // SHA-256 yields 32 bytes, an AES-256 key; MD5 yields 16 bytes, an AES-128 key, so 192 or
        // any other size also gets a 128-bit key.
        if(keysize == 256) {
                this.key = new SecretKeySpec(getHash("SHA-256", key), "AES");
        } else {
                this.key = new SecretKeySpec(getHash("MD5", key), "AES");
        }
        if(iv != null) {
                // An MD5 digest is 16 bytes, which matches the AES block size a CBC IV must have.
                this.iv = new IvParameterSpec(getHash("MD5", iv));
        } else {
                this.iv = DEFAULT_IV;
        }
        init();
    }

    private static byte[] getHash(final String algorithm, final String string) {
        try {
                return getHash(algorithm, string.getBytes("UTF-8"));
        } catch(Exception e) {
                // Only the message is kept; the original exception is not attached as the cause.
                throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] getHash(final String algorithm, final byte[] bytes) {
        try {
                final MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(bytes);
                return md.digest();
        } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
        }
    }

    private void init() {
        try {
                cipher = Cipher.getInstance(TRANSFORMATION);
        } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
        }
    }

    public String encrypt(final String string) {
        try {
                return encrypt(string.getBytes("UTF-8"));
        } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
        }
    }

    public String encrypt(final byte[] bytes) {
        try {
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                // Base64.DEFAULT inserts line breaks into long output; decode accepts them, so
                // this output can go straight to decrypt.
                return new String(Base64.encode(cipher.doFinal(bytes), Base64.DEFAULT), "UTF-8");
        } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(final String string) {
        try {
                return decrypt(Base64.decode(string, Base64.DEFAULT));
        } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(final byte[] bytes) {
        try {
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                // A wrong key or IV, or damaged data, usually fails the padding check and surfaces
                // as a RuntimeException.
                return new String(cipher.doFinal(bytes), "UTF-8");
        } catch(Exception e) {
                throw new RuntimeException(e.getMessage());
        }
    }

    public static String encryptString(final String plain) {
        return new EasyAES("YOUR_AES_PASSPHRASE", 128, "YOUR_AES_IV").encrypt(plain);
	}
	
    /**
     * Unlike encryptString, this catches any failure and returns null.
     */
    public static String decryptString(final String cipher) {
        String plain = null;
        try {
            plain = new EasyAES("YOUR_AES_PASSPHRASE", 128, "YOUR_AES_IV").decrypt(cipher);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return plain;
	}
}
