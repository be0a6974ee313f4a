/*
 * Generic holder where T decides the type that data is parsed into; data is null when the answer
 * has none.
 */
package com.teldedex.youqisheng.net;

/**
 * The server's JSON envelope {code, msg, data} with a typed data part.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
