package com.selnelix.deliwallet.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class RedPacketDao {
    @Id(autoincrement = true)
    private Long redid;
    private String redpacketid;

    public RedPacketDao(Long redid, String redpacketid) {
        this.redid = redid;
        this.redpacketid = redpacketid;
    }

    @Generated(hash = 158871448)
    public RedPacketDao() {
    }

    public Long getRedid() {
        return this.redid;
    }

    public void setRedid(Long redid) {
        this.redid = redid;
    }

    public String getRedpacketid() {
        return this.redpacketid;
    }

    public void setRedpacketid(String redpacketid) {
        this.redpacketid = redpacketid;
    }

}
