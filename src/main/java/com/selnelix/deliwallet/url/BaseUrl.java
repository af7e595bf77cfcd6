/*
 * Collects the server endpoint addresses as string constants, each built by appending an /api path
 * to one shared base. Paths fall into groups by their second segment (user, index, order, friend,
 * bill, charge, appreciation, message, bank, withdraw, realName, redPacket, verificationCode,
 * seller, rong, recommend). The class holds no state or methods and is only read.
 */
package com.selnelix.deliwallet.url;

/**
 * Title:请求路径
 */
public class BaseUrl {
    /**
     * Every path below starts with a slash, so this base must not end in one or requests would
     * carry a double slash; changing it moves every endpoint at once. Because all these fields are
     * constant expressions, classes that read them keep the value from their own build and must be
     * rebuilt after an edit.
     */
    public final static String BASEURL = "https://demo.wallet.example/securtypay";

    /**
     * Most names after the URL_ prefix repeat the last path segment exactly, which lets a server
     * path be matched to its field by text; this one and URL_RsaPublicKey are the exceptions.
     */
    public static final String URL_Login = BASEURL + "/api/user/login";

    public static final String URL_RsaPublicKey=BASEURL+"/api/user/getRsaPublicKey";


    public static final String URL_modipassword = BASEURL + "/api/user/modipassword";

    public static final String URL_modipaypwd = BASEURL + "/api/user/modipaypwd";

    /**
     * These are two distinct paths that differ only by the trailing digit, not aliases of one
     * another.
     */
    public static final String URL_updatePhone1 = BASEURL + "/api/user/updatePhone1";

    public static final String URL_updatePhone2 = BASEURL + "/api/user/updatePhone2";

    public static final String URL_findChildList = BASEURL + "/api/user/findChildList";

    public static final String URL_updateUserInfo = BASEURL + "/api/user/updateUserInfo";

    public static final String URL_getUserIntegral = BASEURL + "/api/user/getUserIntegral";

    public static final String URL_getUserBlanace = BASEURL + "/api/user/getUserBlanace";

    public static final String URL_registerMember = BASEURL + "/api/user/registerMember";

    public static final String URL_getArea = BASEURL + "/api/user/getArea";

    public static final String URL_forcedUpdatings = BASEURL + "/api/user/forcedUpdatings";

    public static final String URL_getSlideShowUrl = BASEURL + "/api/user/getSlideShowUrl";

    public static final String URL_getTransferUserInfo = BASEURL + "/api/user/getTransferUserInfo";

    /**
     * Unlike its neighbours, this path is under /api/index rather than /api/user; the agreement
     * path further down shares that group.
     */
    public static final String URL_getCustomerServiceTelephone =  BASEURL+ "/api/index/getCustomerServiceTelephone";

    /**
     * The /api/order group starts here and reappears for the water bill, balance pay and shop
     * balance paths, so group membership follows the path, not the position in this list.
     */
    public static final String URL_transferUser = BASEURL + "/api/order/transferUser";

    public static final String URL_recentlyTransferUser = BASEURL + "/api/order/recentlyTransferUser";

    /**
     * Although it is listed among order and user paths, this one is served under /api/friend.
     */
    public static final String URL_getUserNickAndHeadPic = BASEURL + "/api/friend/getUserNickAndHeadPic";

    public static final String URL_findWaterBills = BASEURL + "/api/order/findWaterBills";

    public static final String URL_viewWaterBillDetail = BASEURL + "/api/order/viewWaterBillDetail";

    /**
     * Both upload paths sit in the /api/user group and differ only in their final segment.
     */
    public static final String URL_uploadHeadpic = BASEURL + "/api/user/uploadHeadpic";

    public static final String URL_uploadPic= BASEURL+"/api/user/uploadPic";

    public static final String URL_balancePay = BASEURL + "/api/order/balancePay";

    public static final String URL_getPartnerLevel = BASEURL + "/api/user/getPartnerLevel";

    /**
     * The /api/bill prefix used here is separate from the /api/charge prefix below, and the two do
     * not share paths.
     */
    public static final String URL_payBillOrder = BASEURL + "/api/bill/payBillOrder";

    public static final String URL_getTelephoneType = BASEURL + "/api/bill/getTelephoneType";

    /**
     * The /api/charge endpoints start here; rechargeCharge and upgradeCharge follow after the bill
     * list.
     */
    public static final String URL_telephoneBillCharge = BASEURL + "/api/charge/telephoneBillCharge";

    public static final String URL_transferCharge = BASEURL + "/api/charge/transferCharge";

    public static final String URL_redPacketFriendCharge = BASEURL + "/api/charge/redPacketFriendCharge";

    public static final String URL_redPacketGroupCharge = BASEURL + "/api/charge/redPacketGroupCharge";

    /**
     * 获取手机号码充值订单列表
     */
    public static final String URL_getTelephoneBillList = BASEURL + "/api/bill/getTelephoneBillList";

    public static final String URL_rechargeCharge= BASEURL + "/api/charge/rechargeCharge";

    public static final String URL_upgradeCharge= BASEURL + "/api/charge/upgradeCharge";

    /**
     * Four paths share /api/appreciation: two here and two payment paths further down.
     */
    public static final String URL_getAppreciationInfo= BASEURL + "/api/appreciation/getAppreciationInfo";

    public static final String URL_getAppreciationOrder = BASEURL + "/api/appreciation/getAppreciationOrder";

    public static final String URL_getMessageList = BASEURL + "/api/message/getMessageList";


    public static final String URL_searchfriend = BASEURL + "/api/friend/searchfriend";

    /**
     * Unlike the friend paths around it, this one is under /api/user.
     */
    public final static String URL_getFriendInfo = BASEURL + "/api/user/getFriendInfo";

    public final static String URL_addFriend = BASEURL + "/api/friend/addFriend";

    public final static String URL_viewMessageDetail = BASEURL + "/api/message/viewMessageDetail";

    public final static String URL_payBalanceAppreciationOrder = BASEURL + "/api/appreciation/payBalanceAppreciationOrder";

    public final static String URL_payIntegralAppreciationOrder = BASEURL + "/api/appreciation/payIntegralAppreciationOrder";

    public final static String URL_balanceToShopBalance = BASEURL + "/api/order/balanceToShopBalance";

    /**
     * Account management paths, getUserRealName included, share /api/bank, while the two
     * withdrawal paths use /api/withdraw.
     */
    public final static String URL_addBank = BASEURL + "/api/bank/addBank";

    public final static String URL_alipayWithdraw = BASEURL + "/api/withdraw/alipayWithdraw";

    public final static String URL_bankWithdraw = BASEURL + "/api/withdraw/bankWithdraw";

    public final static String URL_getBanklist = BASEURL + "/api/bank/getBanklist";

    public final static String URL_getBankInfo = BASEURL + "/api/bank/getBankInfo";

    public final static String URL_delbank = BASEURL + "/api/bank/delbank";

    public final static String URL_addAlipayAccount = BASEURL + "/api/bank/addAlipayAccount";

    public final static String URL_getAlipayAccountList = BASEURL + "/api/bank/getAlipayAccountList";

    public final static String URL_getUserRealName = BASEURL + "/api/bank/getUserRealName";

    public final static String URL_realNameAuthentication = BASEURL + "/api/realName/realNameAuthentication";

    public final static String URL_createFriendRedPacket = BASEURL + "/api/redPacket/createFriendRedPacket";

    public final static String URL_sendNoPhoneMessage = BASEURL + "/api/verificationCode/sendNoPhoneMessage";

    public final static String URL_sendPhoneMessage = BASEURL + "/api/verificationCode/sendPhoneMessage";

    public final static String URL_forgetLoginPassword = BASEURL + "/api/user/forgetLoginPassword";

    /**
     * Seller endpoints run from here through addSeller, with the index agreement path between
     * them.
     */
    public final static String URL_getNearbySellerList = BASEURL + "/api/seller/getNearbySellerList";

    public final static String URL_getSellerInfo = BASEURL + "/api/seller/getSellerInfo";

    public final static String URL_getSellerDetails = BASEURL + "/api/seller/getSellerDetails";

    public static final String URL_agreement = BASEURL + "/api/index/agreement";

    public static final String URL_addSeller = BASEURL + "/api/seller/addSeller";

    public static final String URL_friendList = BASEURL + "/api/friend/friendList";

    /**
     * The /api/rong prefix covers group creation, membership and management, and its paths are
     * spread across the rest of the list rather than kept together.
     */
    public final static String URL_groupList = BASEURL + "/api/rong/groupList";

    public final static String URL_createGroup = BASEURL + "/api/rong/createGroup";

    public static final String URL_newFriends = BASEURL+"/api/friend/newFriends";

    public static final String URL_nearbyFriends = BASEURL+"/api/friend/nearbyFriends";

    public static final String URL_acceptFriends = BASEURL+"/api/friend/acceptFriends";

    public static final String URL_refuseFriends = BASEURL+"/api/friend/refuseFriends";

    public static final String URL_deleteFriend = BASEURL+"/api/friend/deleteFriend";

    public static final String URL_viewFriendDetail = BASEURL+"/api/friend/viewFriendDetail";

    public static final String URL_friendRemark = BASEURL+"/api/friend/friendRemark";

    public final static String URL_queryUserGroup = BASEURL + "/api/rong/queryUserGroup";

    public static final String URL_getGroupInfo = BASEURL + "/api/rong/getGroupInfo";

    public static final String URL_dismissGroup = BASEURL+"/api/rong/dismissGroup";

    public static final String URL_updateGroup = BASEURL+"/api/rong/updateGroup";

    public static final String URL_quitGroup = BASEURL+"/api/rong/quitGroup";

    public static final String URL_detailGroup = BASEURL+"/api/rong/detailGroup";

    public static final String URL_inviteFriendsJoinGroup = BASEURL+"/api/rong/inviteFriendsJoinGroup";

    public static final String URL_kickUserFromGroup = BASEURL+"/api/rong/kickUserFromGroup";

    public static final String URL_queryGroupByName = BASEURL+"/api/rong/queryGroupByName";

    public static final String URL_joinGroup = BASEURL+"/api/rong/joinGroup";

    public final static String URL_changeGroupManager = BASEURL + "/api/rong/changeGroupManager";

    /**
     * This path sits under /api/user even though it follows the group paths.
     */
    public static final String URL_addChildMember = BASEURL+"/api/user/addChildMember";

    /**
     * The three recommendation lookups share /api/recommend.
     */
    public static final String URL_myRecommend = BASEURL + "/api/recommend/myRecommend";

    public static final String URL_isFriendAndMyRecommend = BASEURL + "/api/recommend/isFriendAndMyRecommend";

    public static final String URL_mySuperiorRecommend = BASEURL + "/api/recommend/mySuperiorRecommend";

    /**
     * Group red packet paths share /api/redPacket with createFriendRedPacket, which is listed
     * earlier.
     */
    public static final String URL_createGroupRedPacket = BASEURL + "/api/redPacket/createGroupRedPacket";

    public static final String URL_getRedPacketStatus = BASEURL + "/api/redPacket/getRedPacketStatus";

    public static final String URL_grabGroupRedPacket = BASEURL + "/api/redPacket/grabGroupRedPacket";

}
