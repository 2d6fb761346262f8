/*
 * Renders a view by copying every request attribute into a map and rendering the template with it
 * straight to the response's output stream. An ERenderControl gets renderBefore before the content
 * type is set and renderAfter once the output is flushed. An IOException becomes a
 * RenderException, and renderAfter is then skipped.
 */
package itez.core.wrapper.render;

import com.jfinal.render.RenderException;
import com.jfinal.render.TemplateRender;
import com.jfinal.template.Engine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Template render through an ERenderControl; renders with the given engine, else with the main one.
 */
public class ERender extends TemplateRender {

    private final Engine viewEngine;

    public ERender(String view) {
        this(null, view);
    }

    public ERender(Engine engine, String view) {
        super(view);
        this.viewEngine = engine;
    }

    @Override
    public void render() {
        IRenderControl control = new ERenderControl();
        control.renderBefore(view, request, response);
        response.setContentType(getContentType());
        Map<String, Object> data = new HashMap<>();
        for (Enumeration<String> names = request.getAttributeNames(); names.hasMoreElements();) {
            String name = names.nextElement();
            data.put(name, request.getAttribute(name));
        }
        try {
            // Uses the output stream, so nothing may have called getWriter on this response first;
            // the servlet rules forbid mixing the two.
            OutputStream out = response.getOutputStream();
            (viewEngine == null ? engine : viewEngine).getTemplate(view).render(data, out);
            out.flush();
        } catch (IOException e) {
            throw new RenderException(e);
        }
        control.renderAfter(view, request, response);
    }
}
