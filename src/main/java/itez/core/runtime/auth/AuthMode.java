package itez.core.runtime.auth;

/**
 * An action's requirement: the code and the role or permission ids it names.
 */
public class AuthMode {

    private AuthCode authCode;
    private String[] authIds = new String[0];

    public AuthCode getAuthCode() {
        return authCode;
    }

    public void setAuthCode(AuthCode authCode) {
        this.authCode = authCode;
    }

    public String[] getAuthIds() {
        return authIds;
    }

    public void setAuthId(String authId) {
        this.authIds = new String[] { authId };
    }

    public void setAuthIds(String[] authIds) {
        this.authIds = authIds;
    }
}
