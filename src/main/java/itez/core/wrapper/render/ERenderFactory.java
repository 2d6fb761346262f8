package itez.core.wrapper.render;

import com.jfinal.render.Render;
import com.jfinal.render.RenderFactory;

public class ERenderFactory extends RenderFactory {

    @Override
    public Render getRender(String view) {
        ERender render = new ERender(view);
        return render;
    }

}
