// Stand-in for com.denzcoskun:ImageSlider's ScaleTypes (not served): how a slide's image is scaled.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}
