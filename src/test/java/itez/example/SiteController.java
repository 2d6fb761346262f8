/*
 * Serves the site's page under the root key, rendering index.html from the current domain's site
 * templates. It has no login rule of its own.
 */
package itez.example;

import itez.core.wrapper.controller.ControllerDefine;
import itez.core.wrapper.controller.EControllerSite;

/**
 * The example's site page: SiteTempRoot/<domain>/index.html.
 */
@ControllerDefine(summary = "站点", key = "/", view = "/")
public class SiteController extends EControllerSite {

    public void index() {
        render("index.html");
    }
}
