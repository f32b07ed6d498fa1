package com.example.red_flower.netUtls;

/**
 * The server's reply: a result code (0 = success), a message and the data.
 */
public class BaseBean<T> {
    /**
     * 0 (success) when absent. MyObserver reads code from the raw JSON before this is parsed.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
