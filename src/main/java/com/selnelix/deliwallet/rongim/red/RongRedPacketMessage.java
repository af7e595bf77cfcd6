/*
 * A custom chat message carrying two strings. For the wire, they are converted to and from UTF-8
 * JSON with keys content and extra. For in-process passing, they are written to a Parcel in a
 * fixed order. obtain builds outgoing messages, and the byte[] constructor decodes received ones.
 */
package com.selnelix.deliwallet.rongim.red;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 红包消息：content 为祝福语，extra 为红包id
 */
@MessageTag(value = "app:RedPacketMsg", flag = MessageTag.ISCOUNTED)
public class RongRedPacketMessage extends MessageContent {
    private String content;
    private String extra;

    public static RongRedPacketMessage obtain(String content, String extra) {
        RongRedPacketMessage message = new RongRedPacketMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    /**
     * Only obtain and, through it, CREATOR create instances without bytes.
     */
    private RongRedPacketMessage() {
    }

    public RongRedPacketMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content");
            // optString gives "" for a missing key; invalid JSON leaves both fields null.
            extra = json.optString("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null value removes the key from the object, so it decodes as "".
            json.put("content", content);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel, which reads content first, then extra.
        dest.writeString(content);
        dest.writeString(extra);
    }

    public static final Creator<RongRedPacketMessage> CREATOR = new Creator<RongRedPacketMessage>() {
        @Override
        public RongRedPacketMessage createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first readString is content.
            return obtain(in.readString(), in.readString());
        }

        @Override
        public RongRedPacketMessage[] newArray(int size) {
            return new RongRedPacketMessage[size];
        }
    };
}
