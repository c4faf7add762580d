/*
 * Checks base64 image strings: whether they look like an image data URI and whether their
 * estimated decoded size in KB stays below a limit.
 */
package com.ixvifen.bcidaas.common.util;

import java.math.BigDecimal;

public class LogoValidateUtils {

    private LogoValidateUtils() {

    }

    public static boolean isLogoSizeAllowed(String imageBase64Str, long sizeLimit) {
        if (StringUtils.isEmpty(imageBase64Str)) {
            return false;
        }
        //imageSize 返回得到的结果是bytes，所以要转成KB
        return bytesToKB(imageSize(imageBase64Str)) < sizeLimit;
    }

    public static boolean isLogoBase64(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("data:image");
    }

    /**
     * Drops everything from the first '=' then estimates bytes as three quarters of the character
     * count: 800 characters give 800 - 100*2 = 600.
     */
    public static int imageSize(String imageBase64Str) {
        int equalIndex = imageBase64Str.indexOf("=");
        if (equalIndex > 0) {
            imageBase64Str = imageBase64Str.substring(0, equalIndex);
        }
        int strLength = imageBase64Str.length();
        return strLength - (strLength / 8) * 2;
    }

    public static float bytesToKB(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal kilobyte = new BigDecimal(1024);
        // Keeps one decimal, rounded down, so 1500 bytes give 1.4.
        return filesize.divide(kilobyte, 1, BigDecimal.ROUND_DOWN).floatValue();
    }

}
