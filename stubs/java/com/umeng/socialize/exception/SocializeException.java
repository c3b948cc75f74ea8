// Stand-in for the older Umeng social SDK's SocializeException (com.umeng.socialize.exception).
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
