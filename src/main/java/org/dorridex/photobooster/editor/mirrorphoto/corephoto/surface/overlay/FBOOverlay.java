/*
 * Draws a framebuffer picture with its own fragment shader and a model matrix built from
 * translate, rotate and scale, each applied only when its flag is on. Each step multiplies on the
 * right, so vertices are scaled first, then rotated, then moved.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.Matrix;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class FBOOverlay extends OpenGLOverlay {

	public FBOOverlay(String imagePath, int imgSrc, int x, int y, int textureId,
                      int canvasLayer) {
		super(imagePath, imgSrc, x, y, textureId, canvasLayer);
	}

	@Override
	protected String getFragmentShader() {
		return OpenGLESConstants.SHADER_FBO_FRAG_TEMPLATE;
	}
	public void resetPos() {
		firstLoad = true;
		initPos();
	}

	@Override
	protected void updateMVMatrix() {
		Matrix.setIdentityM(mTRSMatrix, 0);
		if (enableTranslate) {
			// Converts pixel offsets to clip units: centerX 270 on a 1080-wide display moves the
			// quad by 0.5.
			Matrix.translateM(mTRSMatrix, 0,
					centerX * 2 / displayWidth, centerY * 2/ displayHeight, 0);
		}
		if (enableRotate) { 
			// angle is in radians, and an angle of 0 gives a 180-degree turn about -z.
			Matrix.setRotateM(mRotationMatrix, 0, (float)(180-angle*180/Math.PI), 0, 0, -1.0f);
			// multiplyMM must not write into one of its own inputs, hence the copy.
			mTempMatrix = mTRSMatrix.clone();
        	Matrix.multiplyMM( mTRSMatrix, 0, mTempMatrix, 0, mRotationMatrix, 0);
		}
		
		if (enableScale) {
			Matrix.scaleM(mTRSMatrix, 0, scaleX*widthRatio, scaleY*heightRatio, 1.0f);
		}
	}

}
