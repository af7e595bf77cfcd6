/* Server stand-in (not the real back end): one water bill (a movement of money). */
package standin;

public final class Bill {
    public String flowId;
    public String uid;          // whose bill
    public int type;            // 0 cash, 1 silver, 2 shopping money
    public double amount;       // signed: + in, - out
    public String optiontype;   // what happened, in words (转账, 提现, ...)
    public String otherName = "";
    public String otherPic = "";
    public String payName = "";
    public String operateName = "";
    public String remark = "";
    public long createTime;     // millis
}
