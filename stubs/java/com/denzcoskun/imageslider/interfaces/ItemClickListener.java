// Stand-in for com.denzcoskun:ImageSlider's ItemClickListener (not served): told which slide was clicked.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}
