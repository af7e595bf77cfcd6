/*
 * greenDAO entity that stores a public key string under an auto-assigned Long id, using plain
 * setters and getters.
 */
package com.selnelix.deliwallet.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 服务器的RSA公钥(首尾各多4个字符)
 */
@Entity
public class RsaPublicKey {
    /**
     * With autoincrement, keyId should be null before insert so that the database assigns the next
     * id.
     */
    @Id(autoincrement = true)
    private Long keyId;
    private String publicKey;

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
