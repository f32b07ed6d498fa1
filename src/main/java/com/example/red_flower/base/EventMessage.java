package com.example.red_flower.base;

/**
 * Event posted on the default EventBus: a code telling what happened and an optional payload.
 */
public class EventMessage {
    private int code;
    private Object data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public EventMessage(String data, int code) {
        this(code, data);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
