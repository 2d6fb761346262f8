/*
 * Storage contract for session values keyed by session id: read, list, set or remove one name, or
 * invalidate the whole session.
 */
package itez.core.runtime.session;

import java.util.List;

public interface ISessionDbService {
    String getValueBySessionName(String sessionId, String name);

    List<String> getSessionNames(String sessionId);

    void setSession(String sessionId, String name, String value);

    void removeSession(String sessionId, String name);

    void invalidateSession(String sessionId);
}
