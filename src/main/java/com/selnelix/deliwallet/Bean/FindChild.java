/*
 * Response list of child entries with telephone, head_portait and nickname. The snake_case getter
 * names follow the field names as written, unlike the camelCase used by most other beans here.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 子账户列表 (user/findChildList)
 */
public class FindChild {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String telephone;
        private String head_portait;
        private String nickname;

        public String getTelephone() {
            return telephone;
        }

        public String getHead_portait() {
            return head_portait;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
