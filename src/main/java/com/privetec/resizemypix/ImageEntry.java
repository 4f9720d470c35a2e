package com.privetec.resizemypix;

/**
 * One image of an IImageList.
 */
public interface ImageEntry {
}
