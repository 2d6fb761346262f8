/*
 * Hooks called before and after rendering a view, given the view name and the servlet request and
 * response.
 */
package itez.core.wrapper.render;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IRenderControl {

    void renderBefore(String view, HttpServletRequest request, HttpServletResponse response);

    void renderAfter(String view, HttpServletRequest request, HttpServletResponse response);

}
