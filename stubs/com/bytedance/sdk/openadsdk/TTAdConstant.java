// Stand-in for the Pangle (TT) ad SDK (not served by any registry): constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
