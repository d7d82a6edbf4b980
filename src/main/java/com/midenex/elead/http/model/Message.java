/*
 * Holds one server message, built from org.json objects through fromJSONObject, filled by Gson
 * through the SerializedName keys, or rebuilt from a Parcel. fromJSONArray runs fromJSONObject
 * over each array element, and each JSON key read there fills one field through its setter.
 * writeToParcel and the private Parcel constructor handle the same ten fields in the same order,
 * so the two must change together. getUrl joins the base URL, the device key from
 * DependencyContainer and this message's activity and template ids into one request address.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.midenex.elead.utils.DateFormatterUtil;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.JsonUtil;
import com.midenex.elead.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Parcelable{

    private Date date;
    private String description;
    private String sender;
    private String title;
    private int background;
    private String activityid;
    private long customerid;
    private long templateid;
    /**
     * Gson fills these two fields from the keys background_image and type, the same keys
     * fromJSONObject reads.
     */
    @SerializedName("background_image")
    private String backgroundImage;
    @SerializedName("type")
    private String messageType;


    public Message() {

    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBackground() {
        return background;
    }

    /**
     * True only for a title longer than 25 characters: a 26-character title gives true, while a
     * 25-character or null title gives false.
     */
    public boolean isBig(){
        return title != null && title.length() > 25;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public long getCustomerid() {
        return customerid;
    }

    public void setCustomerid(long customerid) {
        this.customerid = customerid;
    }

    public long getTemplateid() {
        return templateid;
    }

    public void setTemplateid(long templateid) {
        this.templateid = templateid;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Returns null, not a partial list, if reading any element as an object throws. An element
     * whose fields fail to parse is added as null, because fromJSONObject returns null for it. An
     * empty array gives an empty list.
     */
    public static List<Message> fromJSONArray(JSONArray jsonArray){
        List<Message> messages = null;
        try {
            messages = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++){
                messages.add(fromJSONObject(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            messages = null;
        }
        return messages;
    }

    /**
     * Each key is copied only when JsonUtil.hasValidKey accepts it, so an absent key leaves its
     * field at null or 0. If any getString or getLong throws, the whole message is dropped and
     * null is returned.
     */
    public static Message fromJSONObject(JSONObject jsonObject){
        Message message = null;
        try {
            message = new Message();

            if (JsonUtil.hasValidKey(jsonObject, "date")) {
                message.setDate(DateFormatterUtil.getDateFormat(jsonObject.getString("date")));
            }

            if (JsonUtil.hasValidKey(jsonObject, "sender")) {
                message.setSender(jsonObject.getString("sender"));
            }

            if (JsonUtil.hasValidKey(jsonObject, "title")) {
                message.setTitle(jsonObject.getString("title"));
            }

            if (JsonUtil.hasValidKey(jsonObject, "description")) {
                message.setDescription(jsonObject.getString("description"));
            }

            if (JsonUtil.hasValidKey(jsonObject, "activityid")) {
                message.setActivityid(jsonObject.getString("activityid"));
            }

            if (JsonUtil.hasValidKey(jsonObject, "customerid")) {
                // getLong throws when the value cannot be read as a number, which sends control to
                // the catch below.
                message.setCustomerid(jsonObject.getLong("customerid"));
            }

            if (JsonUtil.hasValidKey(jsonObject, "templateid")) {
                message.setTemplateid(jsonObject.getLong("templateid"));
            }

            if (JsonUtil.hasValidKey(jsonObject, "background_image")) {
                message.setBackgroundImage(jsonObject.getString("background_image"));
            }

            if (JsonUtil.hasValidKey(jsonObject, "type")) {
                message.setMessageType(jsonObject.getString("type"));
            }
        } catch (JSONException e){
            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field.
     */
    private Message (Parcel parcel){
        // -1 stands for no date, as writeToParcel writes it.
        long time = parcel.readLong();
        date = time == -1 ? null : new Date(time);
        sender = parcel.readString();
        title =  parcel.readString();
        description = parcel.readString();
        background = parcel.readInt();
        activityid = parcel.readString();
        customerid = parcel.readLong();
        templateid = parcel.readLong();
        backgroundImage = parcel.readString();
        messageType = parcel.readString();
    }

    /**
     * Used by Android to rebuild Message objects and arrays from a Parcel.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A message without a date, for example after fromJSONObject found no valid "date" key,
        // writes -1.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeString(sender);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(background);
        dest.writeString(activityid);
        dest.writeLong(customerid);
        dest.writeLong(templateid);
        dest.writeString(backgroundImage);
        dest.writeString(messageType);
    }

    /**
     * The device key comes from DependencyContainer.getUserInfo, which must return a non-null
     * object here. A templateid of 0 appears as templateid=0, and a null activityid appears as
     * activityid=null.
     */
    public String getUrl(){
        return ResourcesUtil.getBaseUrl() + "getnotification?deviceid=" + DependencyContainer.getUserInfo().getDeviceUniqueKey() + "&activityid=" + getActivityid() + "&templateid=" + getTemplateid() + "&client=loyaltylinkandroid";
    }
}
