// Stand-in for the TakePhoto library's TImage: one resulting photo file.
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** Path of the fitted, compressed photo. */
    public String getCompressPath() {
        return compressPath;
    }
}
