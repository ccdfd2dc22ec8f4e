/*
 * Callback taking the clicked item as a plain Object.
 */
package ample.kisaanhelpline.Util;

public interface OTTItemClickListener {
    public void onItemClick(Object item);
}
