/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a key that generateKey builds
 * from raw bytes and the class's fixed IV. A caller creates the key first and passes it to
 * encrypt, which returns the ciphertext, or null after logging the failure through SLog.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.slog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocalSecurity {
    public static final byte[] KEYDATA = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Used as the CBC initialization vector on every encrypt call.
     */
    static byte[] IV = {38, -57, -47, -46, 108, 20, 45, -32, -93, -72, 47, 126, -113, -112, -122, 10};

    /**
     * SecretKeySpec does not check the key length; a key that is not 16, 24 or 32 bytes fails
     * later in cipher.init with InvalidKeyException, which encrypt catches.
     */
    public static Key generateKey(byte[] keyData) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException {
        return new SecretKeySpec(keyData, "AES");
    }

    public static byte[] encrypt(Key keyValue, String id) throws InvalidAlgorithmParameterException {
        byte[] encrypt = null;
        // Uses the platform default charset; a null id throws NullPointerException here.
        byte[] userIdBytes = id.getBytes();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(IV);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, keyValue, iv);
            // PKCS5 padding rounds the output up to the next multiple of 16 bytes and always adds
            // at least one byte, so a 5-byte id gives 16 bytes and a 16-byte id gives 32.
            encrypt = cipher.doFinal(userIdBytes);
        } catch (InvalidKeyException e) {
            SLog.e("", "Illegal password; aborting");
        } catch (IllegalBlockSizeException e) {
            SLog.e("", "Invalid block size in master key");
        } catch (BadPaddingException e) {
            SLog.e("", "Incorrect password");
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "Needed decryption algorithm unavailable!");
        } catch (NoSuchPaddingException e) {
            SLog.e("", "Needed padding mechanism unavailable!");
        }
        // Null when any caught exception occurred; InvalidAlgorithmParameterException is not
        // caught and reaches the caller.
        return encrypt;
    }
}
