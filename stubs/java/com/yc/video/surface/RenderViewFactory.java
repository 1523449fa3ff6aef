// Stand-in for the yc video player's render-view factory type (not served by any registry here): makes the view a VideoPlayer draws into.
package com.yc.video.surface;

import android.content.Context;

public interface RenderViewFactory {
    TextureRenderView createRenderView(Context context);
}
