// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/** 用户/群组信息缓存：先查缓存，没有就问 RongIM 上设置的信息提供者（并按设置缓存）。 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo u = users.get(userId);
        if (u == null && RongIM.getUserInfoProvider() != null) {
            // On a cache miss, this stub calls the provider synchronously on the caller's thread
            // and returns its answer at once. The SDK asks the provider in the background and
            // updates the UI afterwards.
            u = RongIM.getUserInfoProvider().getUserInfo(userId);
            if (u != null && RongIM.isCacheUserInfo()) {
                users.put(userId, u);
            }
        }
        return u;
    }

    public synchronized void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            users.put(info.getUserId(), info);
        }
    }

    public synchronized Group getGroupInfo(String groupId) {
        Group g = groupId == null ? null : groups.get(groupId);
        if (g == null && groupId != null && RongIM.getGroupInfoProvider() != null) {
            g = RongIM.getGroupInfoProvider().getGroupInfo(groupId);
            if (g != null && RongIM.isCacheGroupInfo()) {
                groups.put(groupId, g);
            }
        }
        return g;
    }

    public synchronized void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) {
            groups.put(group.getId(), group);
        }
    }

    /** 清空缓存（测试之间用）。 */
    public synchronized void clear() {
        users.clear();
        groups.clear();
    }
}
