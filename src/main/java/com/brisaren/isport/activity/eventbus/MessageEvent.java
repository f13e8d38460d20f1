package com.brisaren.isport.activity.eventbus;

/**
 * EventBus event carrying a text, e.g. "开始拍照" from BleDeviceService when the band asks the open
 * camera page to take a picture.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
