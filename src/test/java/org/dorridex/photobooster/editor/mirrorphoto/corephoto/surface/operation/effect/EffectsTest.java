package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.frame.Frame;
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

    /** The editor fragment template (HEADERS as the operations expect them), filled as OpenGLOverlay does. */
    private static final String TEMPLATE = "#version 100\nprecision mediump float;\n"
            + "varying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float sX, sY, fW, fH;\n"
            + "uniform sampler2D inputImageTexture1, inputImageTexture2, inputImageTexture3, inputImageTexture4,"
            + " inputImageTexture5, inputImageTexture6, inputImageTexture7;\nvec3 texel;\nfloat alpha;\n"
            + "HEAD\nvoid main() {\n float coordX = sX + textureCoordinate.s * fW;\n float coordY = sY + textureCoordinate.t * fH;\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\nBODY gl_FragColor = vec4(texel, alpha);\n}\n";

    /** The list as HelperUtils.loadEffects(false) builds it. */
    private static List<IEffect> loadEffects() {
        List<IEffect> effects = new ArrayList<IEffect>();
        IEffect[] named = { new NoEffect(), new AmaroEffect(), new EarlybirdEffect(), new HefeEffect(), new LordKelvinEffect(),
                new N1977Effect(), new SierraEffect(), new SutroEffect(), new ToasterEffect(), new WaldenEffect(),
                new BrannanEffect(), new HudsonEffect(), new InkwellEffect(), new LomoEffect(), new NashvilleEffect(),
                new RiseEffect(), new ValenciaEffect(), new XproEffect() };
        for (int index = 0; index < named.length; index++) {
            if (index > 0) {
                named[index].setIndex(index);
            }
            effects.add(named[index]);
        }
        for (int boundId = 100; boundId < 110; boundId++) {
            effects.add(new GeneralBoundEffect("FX-" + boundId, "effects/" + boundId));
        }
        for (int index = 1; index < effects.size(); index++) {
            effects.get(index).setHeaderOnly(false);
        }
        return effects;
    }

    private static void assertLoads(AssetManager assets, String path) throws Exception {
        InputStream in = assets.open(path);
        assertNotNull(path, BitmapFactory.decodeStream(in));
        in.close();
    }

    @Test
    public void everyEffectHasItsPicturesAndCompilesInTheEditorShader() throws Exception {
        List<IEffect> effects = loadEffects();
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
                assertTrue(effect.getStartTextId() >= 2 && effect.getStartTextId() + effect.getTexturePaths().length <= 7);
                for (String path : effect.getTexturePaths()) {
                    assertLoads(assets, path);
                }
            }
            String head = "";
            String body = "";
            for (IOperation op : new IOperation[] { effect, new Frame("1") }) {
                head += op.getShaderHeader() == null ? "" : op.getShaderHeader();
                body += op.getShaderContent() == null ? "" : op.getShaderContent();
            }
            File file = new File(dir, i + ".frag");
            FileWriter out = new FileWriter(file);
            out.write(TEMPLATE.replace("HEAD", head).replace("BODY", body));
            out.close();
            command.add(file.getPath());
        }
        assertEquals("thumbs/effects/12.png", effects.get(12).getThumbPath());
        Process validator = new ProcessBuilder(command).redirectErrorStream(true).start();
        String log = new Scanner(validator.getInputStream()).useDelimiter("\\A").next();
        assertEquals(log, 0, validator.waitFor());
    }

    @Test
    public void noEffectKeepsTheTexelAndHeaderOnlyLeavesTheContentEmpty() {
        IEffect none = new NoEffect();
        assertEquals("vec3 effect(vec3 color) {\n return color;\n}\n", none.getShaderHeader());
        assertEquals(" texel = effect(texel);\n", none.getShaderContent());
        IEffect inkwell = new InkwellEffect();
        inkwell.setHeaderOnly(true);
        assertEquals("", inkwell.getShaderContent());
        assertTrue(inkwell.getShaderHeader().contains("vec3 effect(vec3 color)"));
    }
}
