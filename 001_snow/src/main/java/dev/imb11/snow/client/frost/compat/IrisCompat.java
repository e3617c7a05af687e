package dev.imb11.snow.client.frost.compat;

import cc.cassian.mru.Platform;

import net.irisshaders.iris.api.v0.IrisApi;

/**
 * Tiny Iris access: reports whether a shader pack is running. Iris types live
 * in {@link Access}, so this class loads safely without Iris installed.
 */
public final class IrisCompat {
    private static final boolean LOADED = Platform.INSTANCE.isLoaded("iris");

    public static boolean shaderPackInUse() {
        // The LOADED check comes first, so Access and the Iris API are never touched when Iris is
        // absent.
        return LOADED && Access.shaderPackInUse();
    }

    private static final class Access {
        private static boolean shaderPackInUse() {
            return IrisApi.getInstance().isShaderPackInUse();
        }
    }
}
