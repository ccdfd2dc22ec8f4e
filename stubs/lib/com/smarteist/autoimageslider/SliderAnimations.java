/*
 * Stand-in for autoimageslider, which no registry serves; written from the app's calls: how pages
 * change (the one animation the app picks).
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    ZOOMOUTTRANSFORMATION
}
