package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.util;

/**
 * Shader texts shared by the overlays. Fragment templates hold placeholders that the overlays
 * replace: the head and body placers by the operations' header and content, the part placers by
 * the camera sampling code. The placers are comments, so a template that keeps one still
 * compiles.
 */
public class OpenGLESConstants {

	/**
	 * This placer sits after HEADERS and before main, so the text put in its place is global:
	 * uniforms, variables and helper functions. To leave room for further headers, a replacement
	 * must end with the placer again, as ShapeOverlay's does. Placers are whole comment lines
	 * ending in a newline.
	 */
	public static final String SHADER_HEAD_PLACER = "//#SHADER_HEAD#\n";
	/**
	 * This placer sits after texel and alpha are read and before gl_FragColor is written. Body
	 * code changes the output by assigning texel and alpha. In the camera template, coordX and
	 * coordY from the part code are in scope here.
	 */
	public static final String SHADER_BODY_PLACER = "//#SHADER_BODY#\n";
	/**
	 * This placer opens main in the camera template. It must declare float coordX and coordY,
	 * which the next line reads. For example, in the back camera part with sX 0 and fW 1, s = 0
	 * gives coordY 1.0 and s = 1 gives 0.0. SHADER_PART_PLACER2 inside samplePixel must declare
	 * the same two, offset by diffH and diffV. blurPixel uses kernel, deltaH and deltaV, which
	 * none of these texts declare, so the header that brings it in must declare them. Its weights
	 * are 1, 4, 6, 4, 1 over 16, which sum to 1. The 5x5 products therefore also sum to 1, and
	 * brightness is kept.
	 */
	public static final String SHADER_PART_PLACER = "//#SHADER_PART#\n";
	/** Replaced after SHADER_PART_PLACER, so it must not contain that token. */
	public static final String SHADER_PART_PLACER2 = "//#SHADER_SAMPLE#\n";

	/**
	 * Globals every template shares: the sampling window, the operation samplers on units 1..7
	 * and the texel and alpha that the operation bodies read and write.
	 */
	public static final String HEADERS = " uniform float sX;\n"
			+ " uniform float sY;\n"
			+ " uniform float fW;\n"
			+ " uniform float fH;\n"
			+ " uniform float iGlobalTime;\n"
			+ " uniform sampler2D inputImageTexture1;\n"
			+ " uniform sampler2D inputImageTexture2;\n"
			+ " uniform sampler2D inputImageTexture3;\n"
			+ " uniform sampler2D inputImageTexture4;\n"
			+ " uniform sampler2D inputImageTexture5;\n"
			+ " uniform sampler2D inputImageTexture6;\n"
			+ " uniform sampler2D inputImageTexture7;\n"
			+ " vec3 texel;\n"
			+ " float alpha;\n";

	/**
	 * The quad spans clip space; the top of the quad maps to t=0, which is row 0 of a bitmap
	 * uploaded with GLUtils.texImage2D.
	 */
	public static final String SHADER_EDIT_VERT = "attribute vec4 vPosition;\n"
			+ "uniform mat4 uMVPMatrix;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "  gl_Position = uMVPMatrix * vPosition;\n"
			+ "  textureCoordinate = vec2((vPosition.x + 1.0) * 0.5, (1.0 - vPosition.y) * 0.5);\n"
			+ "}\n";

	/** Photo template: samples the window (sX, sY, fW, fH) of the overlay's own texture. */
	public static final String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ HEADERS
			+ SHADER_HEAD_PLACER
			+ "void main() { \n"
			+ "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
			+ "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	/**
	 * Template of overlays drawn into a framebuffer: FBOOverlay turns the quad by 180 degrees and
	 * the screen pass flips rows, so s is mirrored here to keep the picture the right way round.
	 */
	public static final String SHADER_FBO_FRAG_TEMPLATE = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ HEADERS
			+ SHADER_HEAD_PLACER
			+ "void main() { \n"
			+ "\tfloat coordX= 1.0 - textureCoordinate.s;\n"
			+ "\tfloat coordY= textureCoordinate.t;\n"
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	/** Camera template: the part placer is replaced by the coordinates of the facing camera. */
	public static final String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n"
			+ " precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform samplerExternalOES inputImageTexture;\n"
			+ HEADERS
			+ SHADER_HEAD_PLACER
			+ "void main() { \n"
			+ SHADER_PART_PLACER
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	/** The sensor image lies sideways, so screen s runs along the camera's t and the other way. */
	public static final String SHADER_PART_FOR_BACK_CAMERA = "float coordY= 1.0 - sX - textureCoordinate.s*fW;\n"
			+ "float coordX= sY+ textureCoordinate.t*fH;\n";

	/** As the back camera, mirrored, so the front camera shows like a mirror. */
	public static final String SHADER_PART_FOR_FRONT_CAMERA = "float coordY= 1.0 - sX - textureCoordinate.s*fW;\n"
			+ "float coordX= 1.0 - sY - textureCoordinate.t*fH;\n";

	/**
	 * blurPixel() averages 5x5 camera samples deltaH/deltaV apart with a binomial kernel; the
	 * sample coordinates come from SHADER_PART_PLACER2, which uses diffH and diffV.
	 */
	public static final String SHADER_PART_METHOD_BLUR = "vec3 samplePixel(float diffH, float diffV) {\n"
			+ SHADER_PART_PLACER2
			+ " return texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ "}\n"
			+ "vec3 blurPixel() {\n"
			+ " kernel[0] = 0.0625; kernel[1] = 0.25; kernel[2] = 0.375; kernel[3] = 0.25; kernel[4] = 0.0625;\n"
			+ " vec3 sum = vec3(0.0);\n"
			+ " for (int i = 0; i < 5; i++) {\n"
			+ "  for (int j = 0; j < 5; j++) {\n"
			+ "   sum += samplePixel(float(i - 2) * deltaH, float(j - 2) * deltaV) * kernel[i] * kernel[j];\n"
			+ "  }\n"
			+ " }\n"
			+ " return sum;\n"
			+ "}\n";

	/** Brightness, saturation and contrast as factors: 1, 1, 1 leaves the colour as it is. */
	public static final String SHADER_PART_METHOD_CSB = "vec3 doContrastSaturationBrightness(vec3 color, float brt, float sat, float con) {\n"
			+ " vec3 brtColor = color * brt;\n"
			+ " vec3 intensity = vec3(dot(brtColor, vec3(0.2125, 0.7154, 0.0721)));\n"
			+ " vec3 satColor = mix(intensity, brtColor, sat);\n"
			+ " return clamp(mix(vec3(0.5), satColor, con), 0.0, 1.0);\n"
			+ "}\n";

	/** Darkens towards the corners by amount; 0 leaves the colour as it is. */
	public static final String SHADER_PART_METHOD_VIGNETTE = "vec3 doVignette(vec3 color, float amount) {\n"
			+ " float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
			+ " return color * (1.0 - amount * smoothstep(0.3, 0.8, d));\n"
			+ "}\n";

	/** Adds a shift to each channel; 0, 0, 0 leaves the colour as it is. */
	public static final String SHADER_PART_METHOD_COLOR_BALANCE = "vec3 doColorBalance(vec3 color, float r, float g, float b) {\n"
			+ " return clamp(color + vec3(r, g, b), 0.0, 1.0);\n"
			+ "}\n";
}
