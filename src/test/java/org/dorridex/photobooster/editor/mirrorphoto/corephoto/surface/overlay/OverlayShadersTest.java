/*
 * Verifies overlay fragment shaders in two ways. write joins operations' headers and contents into
 * an overlay's template, as the editors do, and queues each result as a numbered .frag file for a
 * single glslangValidator run whose exit code and log decide the compile test. bodies turns the
 * mirrors' shader bodies into Java by text replacement, compiles them with the system Java
 * compiler and calls them to see which point each screen position samples and whether the effect
 * was applied there. The command list belongs to one test instance and also serves as the file
 * counter.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.tools.ToolProvider;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.blender.*;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFC;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.*;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.surface.overlay.MirrorOverlay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each overlay template, with the operations its helpers give it, is GLSL ES 1.00 that compiles. */
@RunWith(RobolectricTestRunner.class)
public class OverlayShadersTest {
    /**
     * Holds the validator's name once a test adds it, followed by one path per written shader, and
     * its size numbers the next file. In the compile test the validator name is added first, so
     * files there start at 1.frag.
     */
    private final List<String> command = new ArrayList<String>();

    /** The shader as OpenGLOverlay.setOperations puts it together. */
    private void write(OpenGLOverlay overlay, IOperation... ops) throws Exception {
        String head = "";
        String body = "";
        // A null header or content counts as empty, and the order of ops is the order in which
        // their code appears in the shader.
        for (IOperation op : ops) {
            head += op.getShaderHeader() == null ? "" : op.getShaderHeader();
            body += op.getShaderContent() == null ? "" : op.getShaderContent();
        }
        File file = new File("target/overlay-shaders/" + command.size() + ".frag");
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        // #version 100 in front makes the validator check the file as GLSL ES 1.00.
        out.write("#version 100\n" + overlay.getFragmentShader().replace(OpenGLESConstants.SHADER_HEAD_PLACER, head)
                .replace(OpenGLESConstants.SHADER_BODY_PLACER, body));
        out.close();
        command.add(file.getPath());
    }

    /**
     * The mirrors' shader bodies as Java, where each gives back the point it samples (window 0, 0,
     * 1, 1) and 1 after it where the effect applies; textureCoordinate is read as coordX, coordY.
     */
    private static Method[] bodies(AbstractMirror... mirrors) throws Exception {
        // The helpers model GLSL in Java. mod uses the floor rule, so mod(-0.25, 1) is 0.75, where
        // Java's % would give -0.25. vec2 adds a third slot set to 0, texture2D returns the
        // sampled point itself, and effect sets that slot to 1 to mark where it ran.
        String java = "public class Bodies { static double mod(double a, double b) { return a - b * Math.floor(a / b); }\n"
                + "static double[] vec2(double s, double t) { return new double[] { s, t, 0 }; }\n"
                + "static double[] texture2D(Object image, double[] at) { return at; }\n"
                + "static double[] effect(double[] texel) { texel[2] = 1; return texel; }\n";
        for (int i = 0; i < mirrors.length; i++) {
            // Each body becomes method m<i>. Dropping .rgb keeps texel as the whole three-slot
            // array, so the mark set by effect is returned along with the point.
            java += "public static double[] m" + i + "(double coordX, double coordY) { double sX = 0, sY = 0, fW = 1, fH = 1;"
                    + " Object inputImageTexture = null; double[] texel;\n" + mirrors[i].getShaderContent()
                    .replace("float ", "double ").replace(".rgb", "").replace("textureCoordinate.s", "coordX")
                    .replace("textureCoordinate.t", "coordY") + "return texel; }\n";
        }
        File dir = new File("target/mirror-bodies");
        dir.mkdirs();
        FileWriter out = new FileWriter(new File(dir, "Bodies.java"));
        out.write(java + "}");
        out.close();
        // run returns 0 only on success, so a body that is not valid Java after the replacements
        // fails here.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, dir + "/Bodies.java"));
        // With a null parent, only the bootstrap classes and target/mirror-bodies are searched, so
        // Bodies comes from the file just compiled.
        Class<?> bodies = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null).loadClass("Bodies");
        Method[] methods = new Method[mirrors.length];
        for (int i = 0; i < mirrors.length; i++) {
            methods[i] = bodies.getMethod("m" + i, double.class, double.class);
        }
        return methods;
    }

    @Test
    public void cameraTilesShowTheWholeFrameAndTheEditorsHalfEffectTakesOneCopy() throws Exception {
        AbstractMirror[] mirrors = { new R41(), new Repeat16(), new RepeatLR2(), new RepeatUD2() };
        for (int i = 0; i < 4; i++) {
            // The first two mirrors take the camera path and the last two the editor path, and all
            // of them apply the effect to half the picture.
            mirrors[i].setIsCamera(i < 2);
            mirrors[i].setHalfEffect(true);
        }
        Method[] m = bodies(mirrors);
        // R41: a quadrant shows the whole frame folded, as the photo path does
        assertArrayEquals(new double[] { 0.5, 0.5, 1 }, (double[]) m[0].invoke(null, 0.75, 0.25), 1e-6);
        // At 0.1, 0.2 in the top-left quadrant the test expects the point doubled to 0.2, 0.4 with
        // mark 0, meaning the effect is not applied there.
        assertArrayEquals(new double[] { 0.2, 0.4, 0 }, (double[]) m[0].invoke(null, 0.1, 0.2), 1e-6);
        // Repeat16: each of the 4 x 4 tiles shows the whole frame
        assertArrayEquals(new double[] { 0.2, 0.2, 1 }, (double[]) m[1].invoke(null, 0.3, 0.55), 1e-6);
        // the two copies side by side, or one above the other: the effect is on the second copy
        assertEquals(1, ((double[]) m[2].invoke(null, 0.75, 0.75))[2], 0);
        assertEquals(0, ((double[]) m[2].invoke(null, 0.25, 0.75))[2], 0);
        assertEquals(1, ((double[]) m[3].invoke(null, 0.75, 0.75))[2], 0);
        assertEquals(0, ((double[]) m[3].invoke(null, 0.75, 0.25))[2], 0);
    }

    @Test
    public void mirrorBlenderShapeCollageAndAdjustShadersCompile() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        command.add("glslangValidator");
        // One effect and one frame, at index 5 and index 2 of their lists, are reused in every
        // shader.
        IOperation effect = (IOperation) HelperUtils.loadEffects(false).get(5);
        IOperation frame = (IOperation) HelperUtils.loadFrames(20).get(2);
        AbstractMirror[] mirrors = { new M1(), new LRMirror(), new RLMirror(), new RepeatV3(), new RepeatH3(),
                new RepeatV4(), new RepeatH4(), new UDMirror(), new DUMirror(), new R41(), new R42(), new R43(),
                new R44(), new LuRd(), new UlDr(), new RepeatLR2(), new RepeatUD2(), new Repeat4(), new Repeat61(),
                new Repeat62(), new Repeat9(), new Repeat16() };
        AbstractBlender[] blenders = { new B1(), new BlenderHRect(), new BlenderLuRd(), new BlenderMerge(),
                new BlenderRC2(), new BlenderRR2(), new BlenderRepeatLR2(), new BlenderRepeatUD2(), new BlenderUlDr(),
                new BlenderVRect() };
        // the helpers' two orders: the effect on half the picture, or on all of it
        for (boolean camera : new boolean[] { false, true }) {
            for (boolean half : new boolean[] { false, true }) {
                for (AbstractMirror mirror : mirrors) {
                    mirror.setIsCamera(camera);
                    mirror.setHalfEffect(half);
                    // CameraOverlay is used for the camera path, and a 100 by 100 MirrorOverlay
                    // for the editor path.
                    OpenGLOverlay overlay = camera ? new CameraOverlay() : new MirrorOverlay("", 100, 100, 0);
                    // With half on, the effect comes first, so effect() is declared before the
                    // mirror body that calls it on one copy. Otherwise the mirror comes first and
                    // the effect follows it over the whole picture. The frame is always last.
                    write(overlay, half ? effect : mirror, half ? mirror : effect, frame);
                }
                for (AbstractBlender blender : blenders) {
                    blender.setCamera(camera);
                    blender.setHalfEffect(half);
                    OpenGLOverlay overlay = camera ? new BlenderOverlay() : new BlenderOverlay(100, 100);
                    write(overlay, half ? effect : blender, half ? blender : effect, frame);
                }
            }
        }
        // One shape overlay carries the effect, a shape from basic/ and the frame; the other
        // carries a pattern and a single shape.
        write(new ShapeOverlay(7), effect, (IOperation) HelperUtils.loadShapes("basic/", ".jpg", 1, 7, true).get(0), frame);
        write(new ShapeOverlay(100, 100, 1), (IOperation) HelperUtils.loadPatterns(2).get(0),
                (IOperation) HelperUtils.loadShapes("basic/", ".jpg", 1, 1, false).get(0));
        write(new CollageCameraOverlay(), effect, new GeneralFC(new int[] { 2 }));
        write(new CollageCameraSOverlay(), effect);
        // Overlays written with no operations get both markers replaced by empty text.
        write(new AdjustOverlay("", 100, 100, 0));
        write(new StencilOverlay(1));
        write(new FBOOverlay("", 0, 100, 100, 0, 1));

        Process validator = new ProcessBuilder(command).redirectErrorStream(true).start();
        Scanner output = new Scanner(validator.getInputStream()).useDelimiter("\\A");
        // hasNext covers a validator that prints nothing, where next() would throw.
        String log = output.hasNext() ? output.next() : "";
        // The exit code must be 0, with the validator's log as the failure message.
        assertEquals(log, 0, validator.waitFor());
    }
}
