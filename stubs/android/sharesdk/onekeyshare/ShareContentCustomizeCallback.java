/* Stand-in for ShareSDK's one-key share callback: changes what is shared to the chosen platform. */
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
