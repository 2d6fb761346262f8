package itez.core.wrapper.controller;

import com.jfinal.aop.Clear;
import com.jfinal.core.NotAction;
import com.jfinal.template.Engine;
import com.jfinal.template.source.FileSourceFactory;

import itez.core.wrapper.render.ERender;
import itez.kit.EProp;

@Clear
public class EControllerSite extends EController {

    private static final String ENGINE_NAME = "site";
    private static Engine engine = null;

    @Override
    public void render(String view) {
        // One static "site" engine is built on first render, by one request at a time. It reads
        // template files under SiteTempRoot.
        synchronized (EControllerSite.class) {
            if (engine == null) {
                engine = Engine.create(ENGINE_NAME);
                engine.setDevMode(EProp.DevMode);
                engine.setSourceFactory(new FileSourceFactory());
                engine.setBaseTemplatePath(EProp.SiteTempRoot);
            }
        }
        // Views resolve under the current domain: "index.html" in domain "demo" becomes
        // "demo/index.html".
        super.render(new ERender(engine, attr().getDomain() + "/" + view));
    }

    @NotAction
    public static Engine getEngine() {
        return engine;
    }

}
