/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding and returns the result as a single Base64
 * line. The constructor hashes a passphrase into the key and sets up a shared cipher. Key, IV and
 * cipher are static, so each new instance replaces them for every instance. A constructor must run
 * before encrypt, or cipher is still null.
 */
package app.telemetry;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    public static SecretKey key;
    public static IvParameterSpec iv;
    /**
     * Sixteen bytes, one AES block, as CBC needs; the same IV is used for every message.
     */
    public static byte[] ivBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static String digestAlgorithm = "MD5";
    public static Cipher cipher;

    public AesEncryptor(String passphrase) {
        MessageDigest md = null;
        byte[] digestOfPassword = null;
        // The AES key is the digest of the passphrase
        try {
            md = MessageDigest.getInstance(digestAlgorithm);
            digestOfPassword = md.digest(passphrase.getBytes());
        } catch (NoSuchAlgorithmException e) {
        }
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
        }
        // MD5 yields 16 bytes, so the key is always AES-128 whatever the passphrase length.
        key = new SecretKeySpec(digestOfPassword, "AES");
        iv = new IvParameterSpec(ivBytes);
    }

    /**
     * Re-initialises the shared cipher with the same key and IV on every call, so equal plaintexts
     * always give equal Base64 output.
     */
    public String encrypt(byte[] plaintext){

        byte[] encrypted=null;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        try {
            // Padding brings the output to a whole number of 16-byte blocks: for example, 20
            // plaintext bytes give 32 ciphertext bytes.
            encrypted = cipher.doFinal(plaintext);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }




}
