/*
 * Carries the payload of a notifications response: counts of unseen and unread notifications plus
 * one page of Notify items, filled by Gson through the @SerializedName keys. The fragment treats a
 * null list as an empty first page. It compares the list size with the presenter's page size to
 * decide whether more pages exist.
 */
package guu.vn.lily.ui.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotifyData {
    @Expose
    @SerializedName("unseen_notification")
    int unseen_notification;
    @Expose
    @SerializedName("unread_notification")
    int unread_notification;
    @Expose
    @SerializedName("notifications")
    ArrayList<Notify> notifications;

    public int getUnseen_notification() {
        return unseen_notification;
    }

    public void setUnseen_notification(int unseen_notification) {
        this.unseen_notification = unseen_notification;
    }

    public int getUnread_notification() {
        return unread_notification;
    }

    public void setUnread_notification(int unread_notification) {
        this.unread_notification = unread_notification;
    }

    public ArrayList<Notify> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notify> notifications) {
        this.notifications = notifications;
    }
}
