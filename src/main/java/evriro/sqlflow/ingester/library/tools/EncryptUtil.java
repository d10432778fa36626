/*
 * Reversibly encrypts strings with DES and marks the results with a fixed suffix, so callers can
 * tell encoded values from plain ones. generate encrypts the input and appends TAIL. decryption
 * strips TAIL and reverses the encryption. Both check isEncrypt first, so each does nothing when
 * the input is already in the target form. toEncrypt and toDecrypt rebuild the key from KEY on
 * every call, so a value only round-trips when both sides use the same KEY and default charset.
 * Any exception is printed and the input is returned unchanged.
 */
package evriro.sqlflow.ingester.library.tools;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtil {

    private static final String KEY = "";
    /**
     * Suffix that marks encrypted values; isEncrypt checks only that the string ends with it.
     */
    private static final String TAIL = "gbtepted";

    /**
     * @Method_Name : generate()
     * @param password : 需要加密的字符串
     * @return String : 加密后的字符串
     */
    public static String generate(String password) {
        // Already-marked input is returned as is, so calling generate twice does not encrypt
        // twice.
        if (!isEncrypt(password)){
            try {
                return toEncrypt(password)+TAIL;
            }catch (Exception e){
                e.printStackTrace();
                // Returned without TAIL, so after a failed encryption the value still counts as
                // plain text.
                return password;
            }
        }else {
            return password;
        }

    }

    /**
     * @Description : 解密
     * @Method_Name : decryption()
     * @param password : 需要解密的密码
     * @return String : 解密后的结果
     */
    public static String decryption(String password) {
        if (isEncrypt(password)){
            try {
                // TAIL is removed before Base64 decoding because it is not part of the ciphertext.
                return toDecrypt(password.replaceAll(TAIL, ""));
            }catch (Exception e){
                e.printStackTrace();
                return password;
            }
        }else {
            return password;
        }

    }

    /**
     * @Description : 判断是密码是否加密过
     * @Method_Name : isEncrypt()
     * @param password
     * @return boolean
     */
    private static boolean isEncrypt(String password) {
        // Blank input is never treated as encrypted, so generate still tries to encrypt it.
        if (StrUtil.isBlank(password)) {
            return false;
        } else if (password.endsWith(TAIL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @Description : 对密码来进行加密
     * @Method_Name : toEncrypt()
     * @param password : 需要来进行加密操作
     * @return String : 加密后的结果
     * @throws Exception
     */
    private static String toEncrypt(String password) throws Exception {

        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(KEY.getBytes());

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("des");

        SecretKey key = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("des");

        cipher.init(Cipher.ENCRYPT_MODE, key, sr);

        // Uses the platform default charset, which the new String in toDecrypt must match for the
        // text to round-trip.
        byte[] data = password.getBytes();

        byte[] encryptedData = cipher.doFinal(data);

        // Basic Base64 output, which the MIME decoder in toDecrypt also accepts.
        return Base64.getEncoder().encodeToString(encryptedData);
    }

    /**
     * @Method_Name : toDecrypt()
     * @param password : 需要来进行解密的密码
     * @return String : 解密后的结果
     * @throws Exception
     */
    private static String toDecrypt(String password) throws Exception {
        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(KEY.getBytes());

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("des");

        SecretKey key = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("des");

        cipher.init(Cipher.DECRYPT_MODE, key, sr);

        // The MIME decoder ignores characters outside the Base64 alphabet, such as line breaks.
        byte[] encryptedData = Base64.getMimeDecoder().decode(password);

        byte[] decryptedData = cipher.doFinal(encryptedData);

        return new String(decryptedData);

    }
}
