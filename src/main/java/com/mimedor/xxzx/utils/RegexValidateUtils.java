package com.mimedor.xxzx.utils;

import java.util.regex.Pattern;

/**
 * @desc 输入校验
 */
public class RegexValidateUtils {

    /**
     * 注意：为空（null 或只有空白）时返回 true，AdviceActivity 按此含义使用
     */
    public static boolean isNotEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 11 位大陆手机号
     */
    public static boolean checkCellphone(String cellphone) {
        return cellphone != null && Pattern.matches("^1[3-9]\\d{9}$", cellphone);
    }
}
