/*
 * Makes every view, whatever its name, render through ERender.
 */
package itez.core.wrapper.render;

import com.jfinal.render.Render;
import com.jfinal.render.RenderFactory;

public class ERenderFactory extends RenderFactory {

    @Override
    public Render getRender(String view) {
        return new ERender(view);
    }

}
