/*
 * Stand-in for Firebase's RemoteMessage (com.google.firebase.messaging): one push message as the
 * app's FirebaseMessagingService receives it, with its data map and an optional notification part
 * (title, body, sound). No push server delivers it here: a test or any other caller builds one with
 * RemoteMessage.Builder and hands it to the service (see FirebaseMessagingService.newMessageIntent).
 */
package com.google.firebase.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage implements Parcelable {

    private final String to;
    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(String to, String messageId, Map<String, String> data, Notification notification) {
        this.to = to;
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.notification = notification;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * The message's data payload; empty, never null, when it has none.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification part, or null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * The notification part of a message.
     */
    public static class Notification {
        private final String title;
        private final String body;
        private final String sound;

        Notification(String title, String body, String sound) {
            this.title = title;
            this.body = body;
            this.sound = sound;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound;
        }
    }

    public static class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new LinkedHashMap<>();
        private Notification notification;

        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        /**
         * Replaces the whole data payload.
         */
        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        /**
         * Adds a notification part; sound may be null (silent).
         */
        public Builder setNotification(String title, String body, String sound) {
            notification = new Notification(title, body, sound);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, messageId, data, notification);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(to);
        out.writeString(messageId);
        out.writeInt(data.size());
        for (Map.Entry<String, String> e : data.entrySet()) {
            out.writeString(e.getKey());
            out.writeString(e.getValue());
        }
        out.writeByte((byte) (notification != null ? 1 : 0));
        if (notification != null) {
            out.writeString(notification.title);
            out.writeString(notification.body);
            out.writeString(notification.sound);
        }
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            String to = in.readString();
            String messageId = in.readString();
            int n = in.readInt();
            Map<String, String> data = new LinkedHashMap<>();
            for (int i = 0; i < n; i++)
                data.put(in.readString(), in.readString());
            Notification notification = null;
            if (in.readByte() != 0)
                notification = new Notification(in.readString(), in.readString(), in.readString());
            return new RemoteMessage(to, messageId, data, notification);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };
}
