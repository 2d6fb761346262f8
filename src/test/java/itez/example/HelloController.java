/*
 * Handles the example's requests. The class-level Logined rule makes me and admin need a login,
 * and admin also needs the admin role. The Guest actions render the hello page, log a user in and
 * issue a token cookie, echo parameters and beans, round-trip flash values and raw JSON, save an
 * upload and show an error page.
 */
package itez.example;

import com.jfinal.kit.Kv;

import itez.core.runtime.auth.AuthCode;
import itez.core.runtime.auth.AuthRequire;
import itez.core.runtime.service.common.IUser;
import itez.core.runtime.session.TokenManager;
import itez.core.wrapper.controller.ControllerDefine;
import itez.core.wrapper.controller.EController;

import java.util.Arrays;
import java.util.List;

/**
 * The example's controller: every action needs a login unless it says Guest.
 */
@ControllerDefine(summary = "示例", key = "", view = "main")
@AuthRequire.Logined
public class HelloController extends EController {

    @AuthRequire.Guest
    public void index() {
        // When no name parameter is given, the page greets guest.
        setAttr("name", getPara("name", "guest"));
        // The domain comes from the request context that the domain handler resolved.
        setAttr("domain", attr().getDomain());
        render("index.html");
    }

    // 登录：uid，以及逗号分隔的 roles、perms；token 写入 cookie 并返回
    @AuthRequire.Guest
    public void login() {
        // A missing roles parameter yields a list holding one empty string, because "".split(",")
        // returns [""].
        List<String> roles = Arrays.asList(getPara("roles", "").split(","));
        List<String> perms = Arrays.asList(getPara("perms", "").split(","));
        // The anonymous IUser supplies only the role and permission lists captured above.
        session().login(getPara("uid"), new IUser() {
            public List<String> getRoleIds() {
                return roles;
            }

            public List<String> getPermIds() {
                return perms;
            }
        });
        // The token is tied to the session id, sent as a cookie with max age -1, and also returned
        // in the JSON.
        String token = TokenManager.me.createToken(session().getId());
        setCookie(TokenManager.me.getCookieKey(), token, -1);
        renderJson(Kv.by("token", token));
    }

    public void me() {
        renderText(session().getUid());
    }

    @AuthRequire.Role("admin")
    public void admin() {
        renderText("admin");
    }

    @AuthRequire.Guest
    public void echo() {
        // parseBean fills Greeting from the request's name parameter.
        renderJson(Kv.by("name", getPara("name")).set("data", getParaData()).set("bean", parseBean(Greeting.class)));
    }

    @AuthRequire.Guest
    public void flash() {
        setFlashMsg("msg");
        setFlashAttr("a", 1);
        setFlashMap(Kv.by("b", 2));
        // Values set as flash earlier in the action are read straight back.
        renderJson(Kv.by("msg", getFlashMsg()).set("a", getFlashAttr("a")).set("map", getFlashMap()));
    }

    @AuthRequire.Guest
    public void json() {
        renderJson(getRawDataToKv());
    }

    // 文件保存到 上传目录/<域名>/files
    @AuthRequire.Guest
    public void upload() {
        // The saved upload's path is answered as text, relative to the upload directory.
        renderText(getUpload(getFile().getFile()));
    }

    @AuthRequire.Guest
    public void err() {
        renderErrMsg(AuthCode.REQ_PERM, "示例错误");
    }

    /**
     * This bean has a single name property for parseBean to fill.
     */
    public static class Greeting {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
