// Stand-in for the TakePhoto library's TResult: the photos a take or pick produced.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {
    private final List<TImage> images;

    public TResult(List<TImage> images) {
        this.images = new ArrayList<>(images);
    }

    public List<TImage> getImages() {
        return images;
    }
}
