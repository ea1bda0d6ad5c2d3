package com.torrabex.onecode.im.trmsg.eventbus;

/**
 * What EventBus carries: a tag (see EventTag), a result code and an optional payload.
 */
public class EventModel {
    private String tag;
    private String result;
    private Object object;

    public EventModel(String tag, String result, Object object) {
        this.tag = tag;
        this.result = result;
        this.object = object;
    }

    public String getTag() {
        return tag;
    }

    public String getResult() {
        return result;
    }

    public Object getObject() {
        return object;
    }
}
