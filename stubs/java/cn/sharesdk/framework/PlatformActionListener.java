// Stand-in for the ShareSDK framework: cn.sharesdk.framework.PlatformActionListener, the callbacks
// this app implements (not the vendor's code).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
