/*
 * Generic envelope in which T is the type that data is parsed into. With only getters, the fields
 * come from JSON parsing.
 */
package com.galvedex.mylibrary.net;

/**
 * 服务器返回的统一结构：{"code":200,"msg":"...","data":...}
 */
public class CommonResponseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
