/*
 * Result codes are kept as constants in an interface, so each field is implicitly public, static
 * and final and can be used unqualified by any implementing class.
 */
package com.mimedor.xxzx.common.util;

/**
 * @desc 返回错误码规则
 */
public interface ErrorCodeRules {
    /**
     * resultCode holds 0; every constant is an autoboxed Integer, so equals compares them by
     * value.
     */
    Integer resultCode = 0;
    Integer logout = 302;
    Integer tuijian = 303;
    Integer daterong = 10001;
    Integer phoneIllegal = 20022;
    Integer passwordWrong = 20021;
    Integer phoneGet = 20015;
    Integer codeWrong = 20024;
    Integer tokenWrongR = 20019;
    Integer accountNameGet = 10007;
    Integer accountNameWrong = 10008;
    Integer codeSendWrong = 20014;
    Integer codeSaveWrong = 20016;
    Integer phoneWrongL = 10011;
    Integer phoneWrongF = 10012;
    Integer passwordUpdate = 20025;
    Integer passwordOldWrong = 10014;
    Integer passwordNewIllegal = 10015;
    Integer registerSend = 20017;
    Integer forgetPwSend = 20023;
    Integer cacheWrong = 20020;
    Integer cacheWrongOut = 20002;
    Integer cacheWrongIn = 20003;
    Integer tokenWrong = 20026;
    /**
     * tokenWrongNo and tokenUR both hold 30002, so a code of 30002 matches both names.
     */
    Integer tokenWrongNo = 30002;
    Integer codeBusy = 20013;
    Integer tokenLose = 30001;
    Integer tokenUR = 30002;
    Integer tokenShopW = 30003;
    Integer searchWrong = 40001;
    Integer collected = 50005;
    Integer cancelCError = 50007;

}
