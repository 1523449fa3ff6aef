/*
 * Static checks on user input: blank text and the mobile-number format.
 */
package com.mimedor.xxzx.utils;

import java.util.regex.Pattern;

/**
 * @desc 输入校验
 */
public class RegexValidateUtils {

    /**
     * 为空（null 或只有空白）时返回 true
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 11 位大陆手机号
     */
    public static boolean checkCellphone(String cellphone) {
        // The whole string must be 1, then a digit 3 to 9, then nine digits, eleven in all; a 12
        // prefix fails.
        return cellphone != null && Pattern.matches("^1[3-9]\\d{9}$", cellphone);
    }
}
