/*
 * Shows a live camera preview through OpenGL. The camera writes frames into a SurfaceTexture
 * backed by an external OES texture, and each new frame requests one render. drawFrame latches
 * that frame and passes crop values to the current overlay, which draws it. onSurfaceCreated
 * builds the texture and attaches it to the camera. onSurfaceChanged picks a preview size and
 * marks the crop for recomputation. setCamera must run before these surface callbacks for the
 * camera to be wired in.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CameraUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.CameraOverlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

@SuppressLint("ViewConstructor")
public class CameraGLSV extends CmGLSV implements SurfaceTexture.OnFrameAvailableListener {

    protected static final String TAG = "CameraGLSV";

    /**
     * Null until setCamera; every camera step below is skipped while it is null.
     */
    protected Camera mCamera;
    /**
     * Zero until onSurfaceChanged picks a preview size, which keeps computeFillRatio from running
     * before then.
     */
    protected float camWidth, camHeight;
    /**
     * fW and fH are the fractions of the camera frame visible on each axis, and sX and sY are the
     * centered start offsets handed to the overlay.
     */
    protected float fH, fW, sX, sY;

    /**
     * Set by each surface change and cleared by computeFillRatio, so the crop is worked out once
     * per size.
     */
    protected boolean shouldUpdateBound;
    protected SurfaceTexture surface;
    protected int[] textures;
    protected List patterns;

    public CameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        Utils.printLog(TAG, "CameraGLSurfaceView Start");
        patterns = HelperUtils.loadPatterns(0);
        // GLSurfaceView needs the client version and config before setRenderer, and setRenderMode
        // after it; the config asks for 8-bit RGBA, 16-bit depth and 8-bit stencil.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Scales the camera frame to cover the surface at its own aspect, then keeps the centered part
     * that fits. Example: a 1080x2160 surface (ratio 2) and a 720x1280 camera (ratio 1.78) take
     * the first branch, giving surH 2160 and surW 2160*720/1280 = 1215. That makes fW = 1080/1215
     * ≈ 0.889, fH = 1, sX ≈ 0.056 and sY = 0.
     */
    protected void computeFillRatio() {
    	if (!shouldUpdateBound || camHeight == 0 || camWidth == 0)
    		return;
    	float surW, surH;
        if (surHeight >= surWidth) {
            if (surHeight / surWidth >= camHeight / camWidth) {
                surH = surHeight;
                surW = surHeight * camWidth / camHeight;
            } else {
                surW = surWidth;
                surH = surWidth * camHeight / camWidth;
            }
        } else {
            if (surWidth / surHeight > camWidth / camHeight) {
                surW = surWidth;
                surH = surWidth * camHeight / camWidth;
            } else {
                surH = surHeight;
                surW = surHeight * camWidth / camHeight;
            }
        }
        fW = surWidth / surW;
        fH = surHeight / surH;
        sX = (1 - fW) / 2;
        sY = (1 - fH) / 2;
        shouldUpdateBound = false;
        
        Utils.printLog(TAG, "sX: " + sX + " sY:" + sY + " fW:" + fW + " fH:" + fH);
    }

    @Override
    protected void drawFrame() {
        float[] mSTMatrix = new float[16];
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Latches the newest camera frame into the OES texture; this must happen on the GL thread
        // that owns it.
        surface.updateTexImage();
        surface.getTransformMatrix(mSTMatrix);
        computeFillRatio();
        curOverlay.setSX(sX);
        curOverlay.setSY(sY);
        curOverlay.setFH(fH); 
        curOverlay.setFW(fW);
        curOverlay.draw();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // May arrive on any thread; in render-when-dirty mode this makes each camera frame trigger
        // one draw on the GL thread.
        requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
    	Utils.printLog(TAG, "onSurfaceChanged Start: width " + w + " height " + h);
    	super.onSurfaceChanged(gl, w, h);
        
        if (mCamera != null) {
            try {
                // The preview is stopped while its size changes; a failure is only printed, and
                // the crop flag below is still set.
                mCamera.stopPreview();
                Camera.Parameters parameters = mCamera.getParameters();
                Camera.Size previewSize = CameraUtils.getPerfectPreviewSize(
                        parameters.getSupportedPreviewSizes(),
                        (int)surHeight,
                        (int)surWidth);
                // Width and height are swapped, matching the height-first order passed to
                // getPerfectPreviewSize.
                camWidth = previewSize.height;
                camHeight = previewSize.width;
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shouldUpdateBound = true;
        listener.onSurfaceChanged(w, h);
        try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        Utils.printLog(TAG, "onSurfaceChanged End");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	Utils.printLog(TAG, "onSurfaceCreated Start");
    	super.onSurfaceCreated(gl, config);
    	
        // Runs for every new GL context, so the OES texture and SurfaceTexture are rebuilt and
        // reattached to the camera each time.
        textures = OpenGLUtils.createOESTextures();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // The SurfaceTexture of a previous surface is released before it is replaced.
        if (surface != null) {
            surface.release();
        }
        surface = new SurfaceTexture(textures[0]);
        surface.setOnFrameAvailableListener(this);
       
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(surface);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        // An overlay kept from an earlier context reloads its GL objects instead of being
        // replaced.
        if (curOverlay == null) {
        	curOverlay = new CameraOverlay();
        } else {
        	curOverlay.initOpenGL();
        }
        // notify listener
        listener.onSurfaceCreated();
        Utils.printLog(TAG, "onSurfaceCreated End");
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setOperation(final IOperation ops[]) {
    	Utils.printLog(TAG, "setOperation: " );
    	// Queued to the GL thread, so the overlay changes between frames on the thread that owns
    	// its GL objects.
    	queueEvent(new Runnable() {
			
			@Override
			public void run() {
				if (curOverlay != null) {
					curOverlay.setOperations(ops);
				}
			}
		});
    }
}
