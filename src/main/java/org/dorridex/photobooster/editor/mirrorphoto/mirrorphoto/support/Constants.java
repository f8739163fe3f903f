/*
 * Holds a default mirror id of 1 and a preference key string.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.support;

public class Constants {
    public static final int DEFAULT_MIRROR_ID = 1;

	//Bien luu tru preference
	public static final String PREF_MIRROR_ID = "PREF_MIRROR_ID";

}
