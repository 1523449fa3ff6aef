/*
 * Holds distinct int constants, 1001 to 1008, used as request and result codes when pages are
 * started for a result.
 */
package com.mimedor.xxzx.utils;

/**
 * @desc 页面跳转的请求码 / 返回码（各不相同，且小于 65536，Fragment 也能用）
 */
public class CodeRules {
    public static final int edit = 1001;
    public static final int mydj1 = 1002;
    public static final int mydj2 = 1003;
    public static final int mydj3 = 1004;
    public static final int mydj4 = 1005;
    public static final int pushAnswer = 1006;
    public static final int refresh = 1007;
    public static final int updateChooseQz = 1008;
}
