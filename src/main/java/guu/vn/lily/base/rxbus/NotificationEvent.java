package guu.vn.lily.base.rxbus;

import android.os.Bundle;

/**
 * Sent on the app bus when a push message arrives; payload holds the message's data.
 */
public class NotificationEvent {

    public final Bundle payload;

    public NotificationEvent(Bundle payload) {
        this.payload = payload;
    }
}
