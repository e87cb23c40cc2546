/*
 * Checked exception that carries only a message string.
 */
package com.calrofen.cmn.error;

/** 应用程序异常类 */
public class AppException extends Exception {

    public AppException(String msg) {
        super(msg);
    }
}
