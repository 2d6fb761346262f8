/*
 * Supplies the role ids and permission ids that AuthService compares with required ids.
 */
package itez.core.runtime.service.common;

import java.util.List;

/**
 * 登录用户，AuthService 按其角色和权限校验
 */
public interface IUser {

	List<String> getRoleIds();

	List<String> getPermIds();
}
