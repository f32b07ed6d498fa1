package com.example.red_flower.base;

/**
 * Event posted on the default EventBus: a code telling what happened and an optional payload.
 */
public class EventMessage {
    private int code;
    private Object data;
    private String content;
    /**
     * The occupation ids and name are set only through setters; they stay 0 and null until then.
     */
    private int occupationOneId;
    private int occupationTwoId;
    private String name;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    /**
     * The text becomes both data and content; for example, ("x", 5) gives data "x" and content
     * "x".
     */
    public EventMessage(String data, int code) {
        this(code, data, data);
    }

    /** A payload and a text, e.g. a city's id and its name. */
    public EventMessage(int code, Object data, String content) {
        this(code, data);
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getContent() {
        return content;
    }

    public int getOccupationOneId() {
        return occupationOneId;
    }

    public void setOccupationOneId(int occupationOneId) {
        this.occupationOneId = occupationOneId;
    }

    public int getOccupationTwoId() {
        return occupationTwoId;
    }

    public void setOccupationTwoId(int occupationTwoId) {
        this.occupationTwoId = occupationTwoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The position a list event carries as its payload (10009: the deleted item). */
    public int getPosition() {
        // Unboxing throws when data is null, and the cast fails when data is not an Integer.
        return (Integer) data;
    }
}
