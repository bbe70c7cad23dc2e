package com.ellazo.photoframes.editor;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Android's resource-name lookup skips a leading '@' ("@mipmap/frame3"); Robolectric's port does
 * not and answers 0. The screens name their frames, poses, overlays and backgrounds that way, so
 * the host strips the '@' before the real lookup.
 */
@Implements(Resources.class)
public class ShadowAtNameResources extends ShadowResources {
    /**
     * The Resources instance this shadow stands in for.
     */
    @RealObject Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // Removes only one leading '@'; other names pass unchanged. A null name throws here.
        String plain = name.startsWith("@") ? name.substring(1) : name;
        // The direct call reaches the real getIdentifier rather than this shadow, so the lookup
        // does not recurse.
        return reflector(ResourcesReflector.class, resources).getIdentifier(plain, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
