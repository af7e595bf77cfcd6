/* Server stand-in (not the real back end): one user, shared by both API generations. */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class User {
    public String uid;            // also the IM user id and the PHP API's uid
    public String userName;       // account name
    public String mobile;
    public String password;       // login password
    public String payPassword;    // pay password (6 digits)
    public String token;          // stable, never expires
    public String nickname = "";
    public String headPic = "";   // absolute URL
    public String email = "";
    public String area = "";
    public String sex = "1";
    public String level = "普通";  // 普通 / VIP / 钻石 / 金钻
    public String realName = "";
    public String certNo = "";
    public int realStatus;        // 0 none, 1 pending, 2 verified, 3 rejected
    public String recommender = ""; // recommender's mobile
    public String parentUid = ""; // for sub-accounts
    public String registrationId = "";
    public double balance;        // cash (bill type 0)
    public double silver;         // silver coins / integral (bill type 1)
    public double shopBalance;    // shopping money (bill type 2)
    public double frozen;         // frozen money (old API)
    public double lat;
    public double lng;
    /** everything else an area keeps per user (gesture password, security question, ...) */
    public final Map<String, String> extra = new LinkedHashMap<>();

    /** the user's QR code text: a URL with ?uid= */
    public String qrText() {
        return "http://qr.wallet.example/pay?uid=" + uid;
    }

    /** the name others see */
    public String shownName() {
        return nickname == null || nickname.isEmpty() ? userName : nickname;
    }
}
