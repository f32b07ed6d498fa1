/* Stand-in for YImagePicker (com.ypx.imagepicker, not served): only the members this app calls. */
package com.ypx.imagepicker.bean;

import java.io.Serializable;

/** A media folder (MediaStore bucket). A null id means all media on the device. */
public class ImageSet implements Serializable {
    private static final long serialVersionUID = 1L;

    /** MediaStore bucket id, or null for all folders. */
    public String id;
}
