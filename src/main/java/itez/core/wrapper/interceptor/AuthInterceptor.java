/*
 * Guards controller actions with an access rule read from AuthRequire annotations. intercept
 * builds an AuthMode through getMethodAuthMode, which falls back to getControllerAuthMode when the
 * action method carries no such annotation. Guest rules pass straight through. Every other rule
 * first needs a logged-in session and then a passing AuthService.authValidator. A failed login
 * check redirects to the login page, a refused rule renders an error with the rule's code, and
 * only an accepted request reaches inv.invoke().
 */
package itez.core.wrapper.interceptor;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;

import itez.core.runtime.EContext;
import itez.core.runtime.auth.AuthCode;
import itez.core.runtime.auth.AuthMode;
import itez.core.runtime.auth.AuthRequire;
import itez.core.runtime.auth.AuthService;
import itez.core.runtime.session.EAttr;
import itez.core.runtime.session.ESessionBase;
import itez.core.wrapper.controller.EController;
import itez.kit.ERet;
import itez.kit.EWeb;

import java.lang.reflect.Method;

public class AuthInterceptor implements Interceptor {
    @Override
    public void intercept(Invocation inv) {
        // The cast requires the intercepted controller to extend EController.
        EController controller = (EController) inv.getController();
        EAttr attr = EContext.getAttr();
        ESessionBase session = controller.session();

        Boolean logined = session.getLogined();
        Method method = inv.getMethod();

        AuthMode mode = new AuthMode();
        getMethodAuthMode(mode, method, controller.getClass());

        boolean authAccept = false;
        String authMsg = "";

        // Guest access skips the login check, so it also lets in visitors who are not logged in.
        if (mode.getAuthCode() == AuthCode.REQ_GUEST) {
            authAccept = true;
        } else if (!logined) {
            controller.setFlashMsg("请先登录");
            // The current request URL is URL-encoded into the from parameter of the login URL, and
            // the action is not invoked.
            controller.redirect(String.format("%s?from=%s", attr.getLoginUrl(), EWeb.UrlEncoder(attr.getRequestUrl())));
            return;
        } else {
            // Every rule other than guest, including plain REQ_LOGIN, goes to the validator; its
            // message is shown when it refuses.
            ERet valiRet = AuthService.authValidator(mode);
            if (valiRet.isOk()) {
                authAccept = true;
            } else {
                authMsg = valiRet.getMsg();
            }
        }

        if (!authAccept) {
            String msg = String.format("所需的角色或权限：&nbsp;> %s", authMsg);
            controller.renderErrMsg(mode.getAuthCode(), msg);
        } else {
            inv.invoke();
        }
    }

    /**
     * Checks the method annotations in a fixed order, Roles, Role, RolesAny, Perms, Perm,
     * PermsAny, Logined, then Guest, and the first one present wins; any of them, Guest included,
     * overrides the controller's annotations.
     */
    private void getMethodAuthMode(AuthMode mode, Method method, Class<? extends EController> ctrlClass) {
        if (method.isAnnotationPresent(AuthRequire.Roles.class)) {
            mode.setAuthCode(AuthCode.REQ_ROLES);
            mode.setAuthIds(method.getAnnotation(AuthRequire.Roles.class).value());
        } else if (method.isAnnotationPresent(AuthRequire.Role.class)) {
            mode.setAuthCode(AuthCode.REQ_ROLE);
            mode.setAuthId(method.getAnnotation(AuthRequire.Role.class).value());
        } else if (method.isAnnotationPresent(AuthRequire.RolesAny.class)) {
            mode.setAuthCode(AuthCode.REQ_ROLES_ANY);
            mode.setAuthIds(method.getAnnotation(AuthRequire.RolesAny.class).value());
        } else if (method.isAnnotationPresent(AuthRequire.Perms.class)) {
            mode.setAuthCode(AuthCode.REQ_PERMS);
            mode.setAuthIds(method.getAnnotation(AuthRequire.Perms.class).value());
        } else if (method.isAnnotationPresent(AuthRequire.Perm.class)) {
            mode.setAuthCode(AuthCode.REQ_PERM);
            mode.setAuthId(method.getAnnotation(AuthRequire.Perm.class).value());
        } else if (method.isAnnotationPresent(AuthRequire.PermsAny.class)) {
            mode.setAuthCode(AuthCode.REQ_PERMS_ANY);
            mode.setAuthIds(method.getAnnotation(AuthRequire.PermsAny.class).value());
        } else if (method.isAnnotationPresent(AuthRequire.Logined.class)) {
            mode.setAuthCode(AuthCode.REQ_LOGIN);
        } else if (method.isAnnotationPresent(AuthRequire.Guest.class)) {
            mode.setAuthCode(AuthCode.REQ_GUEST);
        } else {
            // Only an action with none of these annotations takes the class-level rule.
            getControllerAuthMode(mode, ctrlClass);
        }

    }

    /**
     * Uses the same order as the method check but has no Guest branch: a class with no recognised
     * annotation is treated as guest, so its unannotated actions are open to anyone.
     */
    private void getControllerAuthMode(AuthMode mode, Class<?> ctrl) {
        if (ctrl.isAnnotationPresent(AuthRequire.Roles.class)) {
            mode.setAuthCode(AuthCode.REQ_ROLES);
            mode.setAuthIds(ctrl.getAnnotation(AuthRequire.Roles.class).value());
        } else if (ctrl.isAnnotationPresent(AuthRequire.Role.class)) {
            mode.setAuthCode(AuthCode.REQ_ROLE);
            mode.setAuthId(ctrl.getAnnotation(AuthRequire.Role.class).value());
        } else if (ctrl.isAnnotationPresent(AuthRequire.RolesAny.class)) {
            mode.setAuthCode(AuthCode.REQ_ROLES_ANY);
            mode.setAuthIds(ctrl.getAnnotation(AuthRequire.RolesAny.class).value());
        } else if (ctrl.isAnnotationPresent(AuthRequire.Perms.class)) {
            mode.setAuthCode(AuthCode.REQ_PERMS);
            mode.setAuthIds(ctrl.getAnnotation(AuthRequire.Perms.class).value());
        } else if (ctrl.isAnnotationPresent(AuthRequire.Perm.class)) {
            mode.setAuthCode(AuthCode.REQ_PERM);
            mode.setAuthId(ctrl.getAnnotation(AuthRequire.Perm.class).value());
        } else if (ctrl.isAnnotationPresent(AuthRequire.PermsAny.class)) {
            mode.setAuthCode(AuthCode.REQ_PERMS_ANY);
            mode.setAuthIds(ctrl.getAnnotation(AuthRequire.PermsAny.class).value());
        } else if (ctrl.isAnnotationPresent(AuthRequire.Logined.class)) {
            mode.setAuthCode(AuthCode.REQ_LOGIN);
        } else {
            mode.setAuthCode(AuthCode.REQ_GUEST);
        }
    }

}
