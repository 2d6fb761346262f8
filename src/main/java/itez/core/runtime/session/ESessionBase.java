package itez.core.runtime.session;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import itez.core.runtime.service.common.IUser;
import itez.kit.EUid;

import java.util.concurrent.TimeUnit;

/**
 * A visitor's session. Logged-in sessions are kept in a Caffeine cache under their uuid, which the
 * client carries in a token (TokenManager), and are dropped SessionTimeOutMinutes after the last
 * access.
 */
public class ESessionBase {

    private static final Cache<String, ESessionBase> cache = Caffeine.newBuilder()
            .expireAfterAccess(TokenManager.SessionTimeOutMinutes, TimeUnit.MINUTES)
            .build();

    private final String id;
    private String uid;
    private IUser user;

    private ESessionBase(String id) {
        this.id = id;
    }

    // 按uuid查找会话，找不到时返回一个新的游客会话
    public static ESessionBase find(String uuid) {
        ESessionBase session = uuid == null ? null : cache.getIfPresent(uuid);
        return session != null ? session : new ESessionBase(EUid.generator());
    }

    // 登录：保存用户并缓存会话，之后以 TokenManager.me.createToken(getId()) 交给客户端
    public void login(String uid, IUser user) {
        this.uid = uid;
        this.user = user;
        cache.put(id, this);
    }

    public String getId() {
        return id;
    }

    public Boolean getLogined() {
        return uid != null;
    }

    public String getUid() {
        return uid;
    }

    public IUser getUser() {
        return user;
    }
}
