/*
 * Holds the outer code, message and data of a server reply. The data is left untyped, so each
 * caller casts or reparses it for its own call.
 */
package com.mimedor.xxzx.common.RetrofitData;

/**
 * @desc 接口返回的外层结构 {code,msg,data}
 */
public class Response {
    /**
     * An Integer and not an int, so a reply without a code leaves it null. Unboxing it without a
     * check throws.
     */
    private Integer code;
    private String msg;
    // 对象、列表或布尔值，由调用方自己解析
    private Object data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
