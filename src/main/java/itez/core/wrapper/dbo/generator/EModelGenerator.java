/*
 * Model generator whose constructor copies its own classpath template path into the parent's
 * template field, replacing the default model template.
 */
package itez.core.wrapper.dbo.generator;

import com.jfinal.plugin.activerecord.generator.ModelGenerator;

public class EModelGenerator extends ModelGenerator {

    protected String template = "/itez/core/wrapper/dbo/generator/temp/model_template.jf";

    public EModelGenerator(String modelPackageName, String baseModelPackageName, String modelOutputDir) {
        super(modelPackageName, baseModelPackageName, modelOutputDir);
        super.template = template;
    }

}
