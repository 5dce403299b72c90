package com.solnolin.karatrazak;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for media gallery rows: the image and its title, as LazyAdapterImageList shows them, from
 * the "mediaphoto" folders. Tapping the image opens the full photo.
 */
public class LazyAdapterMediaGallery extends LazyAdapterImageList {

    public LazyAdapterMediaGallery(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, "mediaphoto");
    }
}
