// Stand-in for the Facebook sharing SDK (com.facebook.share, not served for AndroidX; needs a sign-in): plain; nothing is posted.
package com.facebook.share.model;

public abstract class ShareContent {
}
