package itez.core.runtime.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The current request, as EContext hands it out.
 */
public class EServletRequestWrapper extends HttpServletRequestWrapper {

    public EServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }
}
