/*
 * Declares a parcelable list of ImageEntry items that can be reached by Uri or by index, with
 * sorting, removal, a position setter, a map view and change tracking.
 */
package com.privetec.resizemypix;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.util.HashMap;

public interface IImageList extends Parcelable {
	
	void initialize(ContentResolver resolver);
	
	ImageEntry getImage(Uri uri);
	
	ImageEntry getImage(int k);
	
	boolean add(ImageEntry image);
	
	int indexOf(ImageEntry item);
	
	void sort();
	
	boolean removeAt(int k);
	
	int size();
	
	void setPosition(int i);
	
	HashMap getImageMap();
	
	boolean hasChanged();
	
	void refresh();
	
}
