/*
 * Stand-in for TTFancyGifDialog, which no registry serves; written from the app's calls: what a
 * dialog button does.
 */
package com.bestsoft32.tt_fancy_gif_dialog_lib;

public interface TTFancyGifDialogListener {

    void OnClick();
}
