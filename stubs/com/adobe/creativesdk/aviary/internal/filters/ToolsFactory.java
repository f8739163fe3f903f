// Stand-in for the Adobe image editor's tool list (not served by the registry): the tools that
// callers name.
package com.adobe.creativesdk.aviary.internal.filters;

public final class ToolsFactory {

    private ToolsFactory() {
    }

    public enum Tools {
        CROP, ORIENTATION, BLUR, MEME, DRAW, TEXT
    }
}
