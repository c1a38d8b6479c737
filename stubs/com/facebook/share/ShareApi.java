// Stand-in for the Facebook sharing SDK (com.facebook.share, not served for AndroidX; needs a sign-in): plain; nothing is posted.
package com.facebook.share;

import com.facebook.share.model.ShareContent;

public final class ShareApi {

    public static void share(ShareContent shareContent, Object callback) {
    }
}
