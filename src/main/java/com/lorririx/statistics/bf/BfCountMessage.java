/*
 * Mutable record for one queued upload: an id, a message string (BfCount passes the full upload
 * URL) and a counter that addException raises by one.
 */
package com.lorririx.statistics.bf;

public class BfCountMessage {
    private long id = 0;
    private String msg = "";

    // 异常计数
    private long exception = 0;

    public BfCountMessage(long id, String msg, long exception) {
        this.id = id;
        this.msg = msg;
        this.exception = exception;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void addException() {
        this.exception++;
    }

    public long getException() {
        return exception;
    }

    public void setException(long exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares the toString text, so two messages are equal only when id, msg and
        // exception all match.
        return obj == this || (obj instanceof BfCountMessage
                && this.toString().equals(obj.toString()));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal messages share the same id; the long id is truncated
        // to int.
        return (int) id;
    }

    @Override
    public String toString() {
        return "BfCountMessage [id=" + id + ", msg=" + msg + ", exception="
                + exception + "]";
    }
}
