/*
 * Base-model generator whose constructor copies its own classpath template path into the parent's
 * template field, replacing the default template.
 */
package itez.core.wrapper.dbo.generator;

import com.jfinal.plugin.activerecord.generator.BaseModelGenerator;

public class EBaseModelGenerator extends BaseModelGenerator {

    protected String template = "/itez/core/wrapper/dbo/generator/temp/base_model_template.jf";

    public EBaseModelGenerator(String baseModelPackageName, String baseModelOutputDir) {
        super(baseModelPackageName, baseModelOutputDir);
        super.template = template;
    }

}
