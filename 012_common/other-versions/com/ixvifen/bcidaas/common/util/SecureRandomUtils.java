/*
 * Produces random strings and numbers from one shared SecureRandom whose algorithm comes from
 * configuration. Spring calls the setter when it creates the component, which sets both the
 * algorithm name and the generator. getInstance creates the generator from the stored name if it
 * is still null. generate maps random bytes onto a character table, and randomPassword builds on
 * it to guarantee one character from each of four classes.
 */
package com.ixvifen.bcidaas.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("secureRandomUtils")
public class SecureRandomUtils {

    private static final Logger log = LoggerFactory.getLogger(SecureRandomUtils.class);

    private static SecureRandom SECURE_RANDOM;

    public static String ALGORITHM;

    /**
     * 默认使用NativePRNGBlocking随机算法
     */
    @Value("${idaas.secure-random.algorithm:NativePRNGBlocking}")
    public void setAlgorithm(String algorithm) {
        // Runs on the Spring bean but writes the static fields every static helper reads; an
        // unknown algorithm name is rethrown unchecked, so the bean cannot be created.
        ALGORITHM = algorithm;
        try {
            SECURE_RANDOM = SecureRandom.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            log.error("SecureRandom getInstance error, Please check the parameter configuration : idaas.secure-random.algorithm ", e);
            throw new RuntimeException(e);
        }
    }

    public static char[] DEFAULT_CODEC = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    public static char[] ENGLISH_CODEC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    public static char[] LOWERCASE_ENGLISH_CODEC = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    public static char[] UPPERCASE_ENGLISH_CODEC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static char[][] DEFAULT_CODEC_LIST = {"abcdefghijklmnopqrstuvwxyz".toCharArray(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray(), "1234567890".toCharArray(), "~!@#$%^&*.?".toCharArray()};

    public static final int SESSION_TOKEN_LENGTH = 32;


    public static SecureRandom getInstance() {
        if (SECURE_RANDOM == null) {
            synchronized (SecureRandomUtils.class) {
                if (SECURE_RANDOM == null) {
                    try {
                        SECURE_RANDOM = SecureRandom.getInstance(ALGORITHM);
                    } catch (NoSuchAlgorithmException e) {
                        log.error("SecureRandom getInstance error, Please check the parameter configuration : idaas.secure-random.algorithm ", e);
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return SECURE_RANDOM;
    }

    public static String generate(int length) {
        return generate(DEFAULT_CODEC, length);
    }

    /**
     * Each random byte is read as 0 to 255 and reduced modulo the table size: with the
     * 62-character default table, byte 200 gives index 14, 'E', and byte -1 becomes 255, index 7,
     * '8'. The result has exactly length characters from codec.
     */
    public static String generate(char[] codec, int length) {
        // 创建用于存储随机字节的空间
        byte[] verifierBytes = new byte[length];
        // 调用方法来生成随机字节

        getInstance().nextBytes(verifierBytes);
        char[] chars = new char[verifierBytes.length];
        for (int i = 0; i < verifierBytes.length; i++) {
            //把随机字节映射为字符表中的字符
            chars[i] = codec[(verifierBytes[i] & 0xFF) % codec.length];
        }
        return new String(chars);
    }

    /**
     * 生成随机密码，包含大写字母、小写字母、数字和特殊字符各至少一位
     * 最终返回长度由参数length决定
     *
     * @param length 密码长度, 不能小于4
     * @return 随机密码
     */
    public static String randomPassword(int length) {
        if (length < DEFAULT_CODEC_LIST.length) {
            throw new IllegalArgumentException("字符串长度不能小于" + DEFAULT_CODEC_LIST.length);
        }
        // For length 8: one character each from lowercase, uppercase, digits and the symbol set,
        // four more from the default table, then all eight are shuffled with the secure generator
        // so the guaranteed ones do not stay at the front.
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < DEFAULT_CODEC_LIST.length; i++) {
            chars.append(generate(DEFAULT_CODEC_LIST[i], 1));
        }
        chars.append(generate(DEFAULT_CODEC, length - DEFAULT_CODEC_LIST.length));
        // Splitting on the empty string yields one-character strings, and the fixed-size list from
        // Arrays.asList still permits the in-place shuffle.
        List<String> stringList = Arrays.asList(chars.toString().split(""));
        Collections.shuffle(stringList, getInstance());
        return org.apache.commons.lang.StringUtils.join(stringList, "");
    }


    /**
     * Returns a value from 0 inclusive to blend exclusive; SecureRandom rejects a blend that is
     * not positive.
     */
    public static int nextInt(int blend) {
        return getInstance().nextInt(blend);
    }
}
