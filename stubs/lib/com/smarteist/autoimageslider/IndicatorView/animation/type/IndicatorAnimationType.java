/*
 * Stand-in for autoimageslider, which no registry serves; written from the app's calls: how the
 * page dots move (the one type the app picks).
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    THIN_WORM
}
