/*
 * Decides whether the session bound to the current thread satisfies an AuthMode and returns an
 * ERet. REQ_GUEST always passes, REQ_LOGIN needs a logged-in session, and the role and permission
 * codes compare the mode's ids with the user's role ids or permission ids.
 */
package itez.core.runtime.auth;

import itez.core.runtime.EContext;
import itez.core.runtime.service.common.IUser;
import itez.core.runtime.session.ESessionBase;
import itez.kit.ERet;

import java.util.Arrays;
import java.util.List;

/**
 * Checks the session's user against an AuthMode.
 */
public class AuthService {

    public static ERet authValidator(AuthMode mode) {
        AuthCode code = mode.getAuthCode();
        ESessionBase session = EContext.getSession();
        if (code == AuthCode.REQ_GUEST) {
            return ERet.ok();
        }
        if (code == AuthCode.REQ_LOGIN) {
            return session != null && session.getLogined() ? ERet.ok() : ERet.fail("登录");
        }
        IUser user = session == null ? null : session.getUser();
        boolean role = code == AuthCode.REQ_ROLE || code == AuthCode.REQ_ROLES || code == AuthCode.REQ_ROLES_ANY;
        boolean any = code == AuthCode.REQ_ROLES_ANY || code == AuthCode.REQ_PERMS_ANY;
        List<String> owned = user == null ? null : role ? user.getRoleIds() : user.getPermIds();
        List<String> ids = Arrays.asList(mode.getAuthIds());
        // A missing user or owned list fails. Any-codes need one shared id, so roles [a,b] pass
        // ROLES_ANY for [c,b] but fail ROLES for [a,c]. With no ids at all, all-codes pass and
        // any-codes fail.
        boolean pass = owned != null && (any ? ids.stream().anyMatch(owned::contains) : owned.containsAll(ids));
        return pass ? ERet.ok()
                : ERet.fail(String.format("%s%s：%s", any ? "任一" : "", role ? "角色" : "权限", String.join(",", ids)));
    }
}
