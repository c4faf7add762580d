/*
 * Tests whether a string holds at least one character in the range U+4E00 to U+9FA5, using a
 * shared precompiled pattern and find.
 */
package com.ixvifen.bcidaas.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseUtils {
    public final static Pattern isContainChinese = Pattern.compile("[\u4e00-\u9fa5]");


    public static boolean isContainChinese(String str){
        Matcher m = isContainChinese.matcher(str);
        if (m.find()) {
            return true;
        }

        return false;
    }
}
