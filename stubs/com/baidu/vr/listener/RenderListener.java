// Stand-in for the VR player SDK's render listener (com.baidu.vr.listener): handed to the renderer,
// which keeps it; nothing in the app implements or calls a member of it.
package com.baidu.vr.listener;

public interface RenderListener {
}
