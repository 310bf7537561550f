/*
 * Stores string values in a named SharedPreferences file as Base64 of AES ciphertext, using a key
 * that is the SHA-256 digest of a password string. The constructor creates three ciphers and
 * initializes each once. writer and reader use CBC with the IV from getIv. keyWriter uses ECB with
 * no IV, so a given key name always encrypts to the same stored name, which is how toKey finds
 * existing entries again. Failures in cipher setup or doFinal surface as the unchecked
 * SecurePreferencesException.
 */
package com.teldavex.walloon.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

    public class SecurePreferences {
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
        private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
        private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
        private static final String CHARSET = "UTF-8";

        /**
         * Preferences
         */
        private final SharedPreferences preferences;
        /**
         * Encrypter
         */
        private final Cipher writer;
        /**
         * Decrypter.
         */
        private final Cipher reader;
        /**
         * Encrypter of keys.
         */
        private final Cipher keyWriter;
        /**
         * Whether keys should be also encrypted.
         */
        private final boolean encryptKeys;

        /**
         * @param context context used to open the preferences
         * @param preferencesName name of the preferences file to be used
         * @param password password used to generated a secure key
         * @param encryptKeys whether keys should be also encrypted
         * @throws SecurePreferencesException if encryption do not met security requirements
         */
        public SecurePreferences(final Context context,final String preferencesName,final String password, final boolean encryptKeys) throws SecurePreferencesException {
            // The ciphers must exist before initCiphers, because getIv reads writer's block size.
            // Checked exceptions from setup are rethrown wrapped, so callers see only the
            // unchecked type.
            try {
                writer = Cipher.getInstance(TRANSFORMATION);
                reader = Cipher.getInstance(TRANSFORMATION);
                keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);
                initCiphers(password);

                preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

                this.encryptKeys = encryptKeys;

            } catch (final GeneralSecurityException e) {
                throw new SecurePreferencesException(e);
            } catch (final UnsupportedEncodingException e) {
                throw new SecurePreferencesException(e);
            }
        }

        protected void initCiphers(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException,
                InvalidKeyException, InvalidAlgorithmParameterException {
            // For AES the block size is 16, so the IV is the first 16 bytes of the constant string
            // below.
            final IvParameterSpec ivParameterSpec = getIv();
            final SecretKeySpec secretKey = getSecretKey(password);

            // writer and reader share one key and IV, so any value written can be decrypted with
            // the single reader. Each doFinal returns a cipher to its initialized state, which
            // lets all three be reused for every call.
            writer.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            reader.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            keyWriter.init(Cipher.ENCRYPT_MODE, secretKey);
        }

        protected IvParameterSpec getIv() {
            final byte[] iv = new byte[writer.getBlockSize()];
            System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize());

            return new IvParameterSpec(iv);
        }

        protected SecretKeySpec getSecretKey(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            // SHA-256 yields 32 bytes, so the AES key is 256 bits long whatever the password
            // length.
            final byte[] keyBytes = createKeyBytes(password);
            return new SecretKeySpec(keyBytes,TRANSFORMATION);

        }

        protected byte[] createKeyBytes(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            final MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);

            md.reset();

            // The password is encoded as UTF-8 before hashing, so the same text always gives the
            // same key across runs.
            return md.digest(password.getBytes(CHARSET));
        }

        /**
         *
         * It removes key without value
         * @param key   what key content to remove
         * @param value content of the preference to put
         */
        public void put(final String key,final String value) {
            // Removal uses commit and is written before returning, while stored values go through
            // putValue's asynchronous apply.
            if (value == null) {
                preferences.edit().remove(toKey(key)).commit();
            } else {
                putValue(toKey(key), value);
            }
        }

        /**
         * Checks the transformed name, so plain key names only match entries written through this
         * class.
         */
        public boolean containsKey(final String key) {
            return preferences.contains(toKey(key));
        }

        public void removeValue(final String key) {
            preferences.edit().remove(toKey(key)).apply();
        }

        /**
         * Returns null when the entry is absent. A present entry is Base64-decoded and decrypted,
         * and a value written under another password fails in decrypt.
         */
        public String getString(final String key) throws SecurePreferencesException {
            if (preferences.contains(toKey(key))) {
                final String securedEncodedValue = preferences.getString(toKey(key), "");
                return decrypt(securedEncodedValue);
            }
            return null;
        }

        /**
         * Returns the raw map: names and values are still encrypted and Base64-encoded, not
         * decrypted.
         */
        public Map<String, ?> getAll() throws SecurePreferencesException {
            return preferences.getAll();
        }

        /**
         * Behaves like put, except that removal is written with apply.
         */
        public void putAll(String key, String value) {
            if (value == null) {

                preferences.edit().remove(toKey(key)).apply();
            } else {
                putValue(toKey(key), value);
            }
        }

        public void removeProd(final String key) {
            preferences.edit().remove(toKey(key)).apply();
        }

    /**
     * Empties the whole preferences file, including entries not written through this class.
     */
    public void clear(){
        preferences.edit().clear().apply();
    }

        /**
         * Encripts the given key only if encryptKey was set to true
         *
         * @param key   content to encript
         * @return  encripted content
         */
        public String toKey(final String key) {
            // With encryptKeys true, "name" becomes the Base64 of its ECB ciphertext, and the same
            // input always gives the same output.
            return encryptKeys ? encrypt(key, keyWriter) : key;
        }

        /**
         * Expects a key already passed through toKey; it encrypts only the value.
         */
        private void putValue(final String key, final String value) throws SecurePreferencesException {
            final String secureValueEncoded = encrypt(value, writer);

            preferences.edit().putString(key, secureValueEncoded).apply();
        }

        /**
         * The cipher parameter hides the field of the same name, so callers choose between writer
         * for values and keyWriter for names.
         */
        protected String encrypt(final String value, final Cipher writer) throws SecurePreferencesException {
            byte[] secureValue;
            try {
                secureValue = convert(writer, value.getBytes(CHARSET));
            } catch (final UnsupportedEncodingException e) {
                throw new SecurePreferencesException(e);
            }
            String secureValueEncoded = Base64.encodeToString(secureValue, Base64.NO_WRAP);
            return secureValueEncoded;
        }

        /**
         * Invalid Base64 makes Base64.decode throw IllegalArgumentException, and ciphertext from a
         * different key fails in convert.
         */
        public String decrypt(final String securedEncodedValue) {
            final byte[] securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
            final byte[] value = convert(reader, securedValue);
            try {
                return new String(value, CHARSET);
            } catch (final UnsupportedEncodingException e) {
                throw new SecurePreferencesException(e);
            }
        }

        /**
         * Wraps any doFinal failure, such as bad padding from a wrong key, in the unchecked
         * exception.
         */
        private static byte[] convert(final Cipher cipher, final byte[] bs) throws SecurePreferencesException {
            try {
                return cipher.doFinal(bs);
            } catch (final Exception e) {
                throw new SecurePreferencesException(e);
            }
        }

        /**
         * Security exception.
         */
        public static class SecurePreferencesException extends RuntimeException {
            public SecurePreferencesException(final Throwable e) {
                super(e);
            }
        }
    }
