package itez.core.runtime.auth;

/**
 * What an action requires of its visitor.
 */
public enum AuthCode {
    REQ_GUEST, REQ_LOGIN, REQ_ROLE, REQ_ROLES, REQ_ROLES_ANY, REQ_PERM, REQ_PERMS, REQ_PERMS_ANY
}
