/*
 * Lets a listener open the photo detail for a tapped position.
 */
package com.calvibex.mentesmillonarias2;

public interface ItemClickListener {
    void openPhotoDetail(int position);
}
