/*
 * Stand-in for the Facebook SDK's share dialog: no Facebook app is here, so show() offers the
 * link, or the photo with its caption, to the apps that take ACTION_SEND.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, ((ShareLinkContent) content).getContentUrl().toString());
        } else {
            SharePhoto photo = ((SharePhotoContent) content).getPhotos().get(0);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, photo.getImageUrl());
            intent.putExtra(Intent.EXTRA_TEXT, photo.getCaption());
        }
        activity.startActivity(Intent.createChooser(intent, "Share on Facebook"));
    }
}
