/*
 * Checks the effect list that HelperUtils.loadEffects(false) gives: its size, that each thumbnail
 * and lookup picture decodes from the assets, and that each effect's shader passes
 * glslangValidator once it is joined with a Frame's shader into the editor's fragment template.
 * The shaders are written as numbered .frag files under target/effect-shaders and checked in a
 * single validator run at the end, so any compile error fails the whole test with the validator's
 * log as the message. A second test pins NoEffect's shader text and what setHeaderOnly does to
 * InkwellEffect.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.frame.Frame;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The effect list of the editors: thumbnails and lookup pictures load, and every shader compiles. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static void assertLoads(AssetManager assets, String path) throws Exception {
        InputStream in = assets.open(path);
        // assets.open throws on a path that does not exist, and decodeStream gives null for bytes
        // it cannot read as a picture, which fails here with the path as the message.
        assertNotNull(path, BitmapFactory.decodeStream(in));
        in.close();
    }

    @Test
    public void everyEffectHasItsPicturesAndCompilesInTheEditorShader() throws Exception {
        List<IEffect> effects = HelperUtils.loadEffects(false);
        assertEquals(28, effects.size());
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        File dir = new File("target/effect-shaders");
        dir.mkdirs();
        List<String> command = new ArrayList<String>();
        command.add("glslangValidator");
        for (int i = 0; i < effects.size(); i++) {
            IEffect effect = effects.get(i);
            assertLoads(assets, effect.getThumbPath());
            if (effect.getTexturePaths() != null) {
                // The ids run from getStartTextId through start + length - 1 and must stay within
                // 2 to 6. For example, start 5 with two paths covers 5 and 6, and 5 + 2 = 7 still
                // passes, while start 6 with two paths gives 8 and fails.
                assertTrue(effect.getStartTextId() >= 2 && effect.getStartTextId() + effect.getTexturePaths().length <= 7);
                for (String path : effect.getTexturePaths()) {
                    assertLoads(assets, path);
                }
            }
            String head = "";
            String body = "";
            // Headers and contents are joined in the order effect, then Frame("1"), and a null
            // part counts as empty, so the frame's body comes after the effect's in the shader.
            for (IOperation op : new IOperation[] { effect, new Frame("1") }) {
                head += op.getShaderHeader() == null ? "" : op.getShaderHeader();
                body += op.getShaderContent() == null ? "" : op.getShaderContent();
            }
            File file = new File(dir, i + ".frag");
            FileWriter out = new FileWriter(file);
            // Both template markers are replaced by the joined code, and #version 100 goes in
            // front so the validator checks the file as GLSL ES 1.00.
            out.write("#version 100\n" + OpenGLESConstants.SHADER_EDIT_FRAG_TEMPLATE
                    .replace(OpenGLESConstants.SHADER_HEAD_PLACER, head).replace(OpenGLESConstants.SHADER_BODY_PLACER, body));
            out.close();
            command.add(file.getPath());
        }
        // Pins the thumbnail naming: the effect at index 12 has thumbnail 12.png.
        assertEquals("thumbs/effects/12.png", effects.get(12).getThumbPath());
        Process validator = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The \A delimiter makes next() return the validator's whole output in one string, which
        // becomes the failure message if the exit code is not 0.
        String log = new Scanner(validator.getInputStream()).useDelimiter("\\A").next();
        assertEquals(log, 0, validator.waitFor());
    }

    @Test
    public void noEffectKeepsTheTexelAndHeaderOnlyLeavesTheContentEmpty() {
        IEffect none = new NoEffect();
        // NoEffect's header defines effect() as the identity, and its content applies it to texel.
        assertEquals("vec3 effect(vec3 color) {\n return color;\n}\n", none.getShaderHeader());
        assertEquals(" texel = effect(texel);\n", none.getShaderContent());
        IEffect inkwell = new InkwellEffect();
        // With header only set, effect() is still declared in the header, but the content no
        // longer applies it to texel.
        inkwell.setHeaderOnly(true);
        assertEquals("", inkwell.getShaderContent());
        assertTrue(inkwell.getShaderHeader().contains("vec3 effect(vec3 color)"));
    }
}
