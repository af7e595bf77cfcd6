/*
 * System message list with an id, message type, headline and head picture string per entry.
 * Because the class is named System, code in this package that writes System unqualified gets this
 * class and not java.lang.System.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 系统消息列表 (message/getMessageList)
 */
public class System {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String messageType;
        private String headLine;
        private String headPic;

        public String getId() {
            return id;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getHeadLine() {
            return headLine;
        }

        public String getHeadPic() {
            return headPic;
        }
    }
}
