package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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
    private final List<String> command = new ArrayList<String>();

    /** The shader as OpenGLOverlay.setOperations puts it together. */
    private void write(OpenGLOverlay overlay, IOperation... ops) throws Exception {
        String head = "";
        String body = "";
        for (IOperation op : ops) {
            head += op.getShaderHeader() == null ? "" : op.getShaderHeader();
            body += op.getShaderContent() == null ? "" : op.getShaderContent();
        }
        File file = new File("target/overlay-shaders/" + command.size() + ".frag");
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write("#version 100\n" + overlay.getFragmentShader().replace(OpenGLESConstants.SHADER_HEAD_PLACER, head)
                .replace(OpenGLESConstants.SHADER_BODY_PLACER, body));
        out.close();
        command.add(file.getPath());
    }

    @Test
    public void mirrorBlenderShapeCollageAndAdjustShadersCompile() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        command.add("glslangValidator");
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
                    OpenGLOverlay overlay = camera ? new CameraOverlay() : new MirrorOverlay("", 100, 100, 0);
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
        write(new ShapeOverlay(7), effect, (IOperation) HelperUtils.loadShapes("basic/", ".jpg", 1, 7, true).get(0), frame);
        write(new ShapeOverlay(100, 100, 1), (IOperation) HelperUtils.loadPatterns(2).get(0),
                (IOperation) HelperUtils.loadShapes("basic/", ".jpg", 1, 1, false).get(0));
        write(new CollageCameraOverlay(), effect, new GeneralFC(new int[] { 2 }));
        write(new CollageCameraSOverlay(), effect);
        write(new AdjustOverlay("", 100, 100, 0));
        write(new StencilOverlay(1));
        write(new FBOOverlay("", 0, 100, 100, 0, 1));

        Process validator = new ProcessBuilder(command).redirectErrorStream(true).start();
        Scanner output = new Scanner(validator.getInputStream()).useDelimiter("\\A");
        String log = output.hasNext() ? output.next() : "";
        assertEquals(log, 0, validator.waitFor());
    }
}
