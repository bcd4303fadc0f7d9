/*
 * Unchecked, so it can be thrown inside stream operators without a throws clause.
 */
package com.galvedex.mylibrary.net;

/**
 * 服务器返回的错误
 */
public class ResultException extends RuntimeException {

    public ResultException(String msg) {
        super(msg);
    }
}
