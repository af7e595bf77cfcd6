/*
 * Red packet status response that can travel in an Intent or Bundle. writeToParcel turns the whole
 * object, including nested entries and receive lists, into one JSON string with Gson, and CREATOR
 * parses that string back, so only this outer class needs to be Parcelable.
 */
package com.selnelix.deliwallet.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 红包领取状态和领取记录；Parcelable 以 JSON 传递
 */
public class PacketStatus implements Parcelable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String redPacketStatus;
        private String provideTime;
        private String provideNickName;
        private String provideBlessings;
        private String providePic;
        private String redNum;
        private List<ReceiveListBean> receiveList;

        public String getRedPacketStatus() {
            return redPacketStatus;
        }

        public String getProvideTime() {
            return provideTime;
        }

        public String getProvideNickName() {
            return provideNickName;
        }

        public String getProvideBlessings() {
            return provideBlessings;
        }

        public String getProvidePic() {
            return providePic;
        }

        public String getRedNum() {
            return redNum;
        }

        public List<ReceiveListBean> getReceiveList() {
            return receiveList;
        }

        public static class ReceiveListBean {
            private String receiveNickName;
            private String money;
            private String createTime;
            private String receivePic;

            public String getReceiveNickName() {
                return receiveNickName;
            }

            public String getMoney() {
                return money;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getReceivePic() {
                return receivePic;
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips static fields, so CREATOR stays out of the JSON. flags are ignored because
        // the same string is written in every case.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild the object, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<PacketStatus> CREATOR = new Creator<PacketStatus>() {
        @Override
        public PacketStatus createFromParcel(Parcel in) {
            // Reads exactly the one string written above; a round trip yields an equal field graph
            // made of new objects.
            return new Gson().fromJson(in.readString(), PacketStatus.class);
        }

        @Override
        public PacketStatus[] newArray(int size) {
            return new PacketStatus[size];
        }
    };
}
