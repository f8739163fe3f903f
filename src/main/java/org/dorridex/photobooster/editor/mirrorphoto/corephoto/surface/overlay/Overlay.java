package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.Matrix;

/**
 * Base of every overlay: the picture source, the display (viewport) and image sizes, and the
 * placement. centerX/centerY are pixel offsets of the overlay's centre from the display centre,
 * y pointing down; angle is in radians, positive turns clockwise on screen; widthRatio and
 * heightRatio are the overlay's size as a fraction of the display at scale 1.
 */
public abstract class Overlay {

	protected String imagePath;
	/** 0 reads imagePath as a file, 1 as an asset, anything else loads no picture. */
	protected int imgSrc;
	protected int canvasLayer;

	protected float displayWidth, displayHeight;
	protected float imageWidth, imageHeight;
	/**
	 * At 1 the overlay fills the display until computeRatio has sizes to work with.
	 */
	protected float widthRatio = 1, heightRatio = 1;
	protected float centerX, centerY;
	protected float angle;
	protected float scaleX = 1, scaleY = 1;

	protected boolean enableTranslate = true;
	protected boolean enableRotate = true;
	protected boolean enableScale = true;
	/** initPos places the overlay only while this is set; it is cleared after the first time. */
	protected boolean firstLoad = true;

	/** Window of the texture that is sampled: start (sX, sY) and size (fW, fH), 0..1. */
	protected float sX = 0, sY = 0, fW = 1, fH = 1;

	protected float[] mTRSMatrix = new float[16];
	protected float[] mRotationMatrix = new float[16];
	protected float[] mTempMatrix = new float[16];

	/**
	 * x and y are the display width and height in pixels. Nothing GL is done here, since
	 * subclass fields are not yet set while this runs.
	 */
	public Overlay(String imagePath, int imgSrc, int x, int y, int canvasLayer) {
		this.imagePath = imagePath;
		this.imgSrc = imgSrc;
		this.displayWidth = x;
		this.displayHeight = y;
		this.canvasLayer = canvasLayer;
		// Identity until updateMVMatrix runs, so an early draw is not transformed.
		Matrix.setIdentityM(mTRSMatrix, 0);
	}

	public abstract void draw();

	public abstract void load();

	public abstract void unload();

	/**
	 * Fits the image into the display keeping its aspect ratio; nothing is changed while either
	 * size is unknown.
	 */
	protected void computeRatio() {
		// Also keeps the divisions below away from zero.
		if (imageWidth <= 0 || imageHeight <= 0 || displayWidth <= 0 || displayHeight <= 0) {
			return;
		}
		// e.g. a 4000 x 3000 image on a 1080 x 1920 display is wider (1.33 > 0.56): widthRatio 1,
		// heightRatio 810 / 1920, about 0.42.
		if (imageWidth / imageHeight > displayWidth / displayHeight) {
			widthRatio = 1;
			heightRatio = (displayWidth * imageHeight / imageWidth) / displayHeight;
		} else {
			heightRatio = 1;
			widthRatio = (displayHeight * imageWidth / imageHeight) / displayWidth;
		}
	}

	/** Hook for overlays that choose their own first placement; it runs inside initPos. */
	protected void computeOriginalRatio() {
	}

	/** Centres the overlay, unturned and unscaled, the first time only. */
	protected void initPos() {
		if (firstLoad) {
			centerX = 0;
			centerY = 0;
			angle = 0;
			scaleX = 1;
			scaleY = 1;
			// Runs after the defaults are set, so a subclass can replace any of them.
			computeOriginalRatio();
			// Later loads keep the placement the user has made.
			firstLoad = false;
		}
	}

	/**
	 * Builds the screen transform from the placement: the turn is made in pixel space, so a turned
	 * overlay keeps its shape on a display that is not square.
	 */
	protected void updateMVMatrix() {
		// Reset every time, since the Matrix calls below multiply onto what is there.
		Matrix.setIdentityM(mTRSMatrix, 0);
		// With an unknown display the identity stays, which also avoids dividing by zero.
		if (displayWidth <= 0 || displayHeight <= 0) {
			return;
		}
		if (enableTranslate) {
			// Pixels to GL units are 2 / display size, and y is negated because GL y points up;
			// e.g. centerX 270 on 1080 gives 0.5.
			Matrix.translateM(mTRSMatrix, 0, centerX * 2 / displayWidth, -centerY * 2 / displayHeight, 0);
		}
		// The calls post-multiply, so a vertex is scaled first, then brought into pixels, turned
		// there and brought back before the move.
		if (enableRotate && angle != 0) {
			Matrix.scaleM(mTRSMatrix, 0, 2 / displayWidth, 2 / displayHeight, 1);
			// Negated because a positive angle turns clockwise on screen while rotateM turns
			// counterclockwise; rotateM takes degrees.
			Matrix.rotateM(mTRSMatrix, 0, (float) (-angle * 180 / Math.PI), 0, 0, 1);
			Matrix.scaleM(mTRSMatrix, 0, displayWidth / 2, displayHeight / 2, 1);
		}
		if (enableScale) {
			Matrix.scaleM(mTRSMatrix, 0, scaleX * widthRatio, scaleY * heightRatio, 1);
		}
	}

	/** New display size; the ratios follow when the image size is known. */
	public void updateWH(int width, int height) {
		displayWidth = width;
		displayHeight = height;
		// While the image size is unknown the old ratios stay.
		if (imageWidth > 0 && imageHeight > 0) {
			computeRatio();
		}
	}

	/** True when the display point (x, y), origin top left, lies on the placed overlay. */
	public boolean contains(float x, float y) {
		float dx = x - (displayWidth / 2 + (enableTranslate ? centerX : 0));
		float dy = y - (displayHeight / 2 + (enableTranslate ? centerY : 0));
		float a = enableRotate ? angle : 0;
		// Turns the offset back by the angle into the overlay's unturned frame, where the test is
		// an axis-aligned box.
		float localX = (float) (dx * Math.cos(a) + dy * Math.sin(a));
		float localY = (float) (-dx * Math.sin(a) + dy * Math.cos(a));
		// Half size in pixels, e.g. widthRatio 0.5 at scaleX 2 on 1080 gives 540.
		float halfW = widthRatio * (enableScale ? scaleX : 1) * displayWidth / 2;
		float halfH = heightRatio * (enableScale ? scaleY : 1) * displayHeight / 2;
		// Points on the edge count as inside.
		return Math.abs(localX) <= halfW && Math.abs(localY) <= halfH;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public float getImageWidth() {
		return imageWidth;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public void setImageWidth(float imageWidth) {
		// The ratios do not follow this; updateWH recomputes them.
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setDisplayWidth(float displayWidth) {
		// Unlike updateWH, this leaves the ratios as they are.
		this.displayWidth = displayWidth;
	}

	public void setDisplayHeight(float displayHeight) {
		this.displayHeight = displayHeight;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getWidthRatio() {
		return widthRatio;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	public void setWidthRatio(float widthRatio) {
		this.widthRatio = widthRatio;
	}

	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
	}

	public boolean isEnableTranslate() {
		return enableTranslate;
	}

	public boolean isEnableRotate() {
		return enableRotate;
	}

	public boolean isEnableScale() {
		return enableScale;
	}

	public void setSX(float sX) {
		this.sX = sX;
	}

	public void setSY(float sY) {
		this.sY = sY;
	}

	public void setFW(float fW) {
		this.fW = fW;
	}

	public void setFH(float fH) {
		this.fH = fH;
	}

	/** Takes the place, size, scale and angle of source on a surface of the given size. */
	public void fitTo(Overlay source, float surWidth, float surHeight) {
		setDisplayWidth(surWidth);
		setDisplayHeight(surHeight);
		// The image size becomes the overlay's pixel size on the new surface, e.g. ratio 0.5 on
		// 2000 gives 1000.
		setImageWidth(source.getWidthRatio() * surWidth);
		setImageHeight(source.getHeightRatio() * surHeight);
		// Centre offsets are copied as the same pixel values.
		setCenterX(source.getCenterX());
		setCenterY(source.getCenterY());
		setScaleX(source.getScaleX());
		setScaleY(source.getScaleY());
		setAngle(source.getAngle());
		setWidthRatio(source.getWidthRatio());
		setHeightRatio(source.getHeightRatio());
	}
}
