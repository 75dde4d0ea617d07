package com.dalmelor.knowledge.base;

/**
 * Envelope of every answer: {code, msg, result}. Code 200 is success.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;
    public static final int NOT_LOGGED_IN = 401;

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
