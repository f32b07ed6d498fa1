/* Stand-in for YImagePicker (com.ypx.imagepicker, not served): only the members this app calls. */
package com.ypx.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

/** One picture or video on the device. Serializable, so lists of items can travel in Intents. */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** MediaStore row id. */
    public long id;
    /** e.g. "image/jpeg" or "video/mp4". */
    public String mimeType;
    private String uriPath;

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    /** The item's content Uri, or null when it has none. */
    public Uri getUri() {
        return uriPath == null ? null : Uri.parse(uriPath);
    }
}
