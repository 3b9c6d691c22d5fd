package com.common.ui.base;

/**
 * Thrown by the lifecycle hooks of SuperActivity and SuperFragment. The base class catches and
 * logs it, so the screen goes on.
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
