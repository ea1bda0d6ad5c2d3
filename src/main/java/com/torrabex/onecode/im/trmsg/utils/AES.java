/*
 * Turns server message text into plaintext bytes: the caller first converts the hex string with
 * parseHexStr2Byte, then passes the bytes to decrypt with the key and key length. Every crypto
 * failure leaves decrypt as InvalidAlgorithmParameterException, so one catch in the caller covers
 * a wrong key, a bad cipher text and bad padding.
 */
package com.torrabex.onecode.im.trmsg.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息内容解密：服务器返回的 content 是 AES/CBC/PKCS5Padding 密文的十六进制字符串。
 * 密钥为 key 的 UTF-8 字节(取前 length 个字节，不足补0)，向量与密钥相同。
 */
public class AES {

    /**
     * 解密。密钥、密文或填充不对时也抛出 InvalidAlgorithmParameterException，
     * 调用方据此保留收到的原文。
     */
    public static byte[] decrypt(byte[] content, String key, int length) throws InvalidAlgorithmParameterException {
        // Arrays.copyOf cuts the key to length bytes or pads it with zero bytes. The same array is
        // also the IV, and CBC needs a 16-byte IV, so only length 16 gets past init.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), length);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return cipher.doFinal(content);
        } catch (InvalidAlgorithmParameterException e) {
            // Rethrown as is so it is not wrapped a second time by the branch below.
            throw e;
        } catch (GeneralSecurityException e) {
            InvalidAlgorithmParameterException exception = new InvalidAlgorithmParameterException(e.getMessage());
            // Keeps the original exception, such as a padding failure, as the cause for logs.
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * 十六进制字符串转字节数组(大小写均可)，非十六进制字符抛出 NumberFormatException。
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Each pair of characters becomes one byte, for example "0aFf" gives {10, -1}. With an
            // odd length the last character is ignored.
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
