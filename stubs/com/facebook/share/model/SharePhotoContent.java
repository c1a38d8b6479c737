// Stand-in for the Facebook sharing SDK (com.facebook.share, not served for AndroidX; needs a sign-in): plain; nothing is posted.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(Builder builder) {
        mPhotos = new ArrayList<>(builder.mPhotos);
    }

    public static final class Builder {

        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            mPhotos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
