/*
 * Gson fills these fields from the reply JSON by field name, so names such as error_no must match
 * the reply keys; a key missing from the reply leaves 0 or null.
 */
package com.mineza.lib.videoplayer.bean;

/**
 * Reply envelope of the channel API: status 200 on success, data, and error_no/error_msg otherwise.
 */
public class StatusBean<T> {
    private int status;
    private T data;
    private int error_no;
    private String error_msg;

    public int getStatus() {
        return status;
    }

    /**
     * Only exactly 200 counts as success; a reply with no status field reads as 0 and fails.
     */
    public boolean is200() {
        return status == 200;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getError_no() {
        return error_no;
    }

    public String getError_msg() {
        return error_msg;
    }

    @Override
    public String toString() {
        return "StatusBean{" +
                "status=" + status +
                ", error_no=" + error_no +
                ", error_msg='" + error_msg + '\'' +
                ", data=" + data +
                '}';
    }
}
