package com.privetec.resizemypix;

/**
 * What a drag on a crop highlight does: nothing, move the box, or grow it from the edges hit.
 */
enum ModifyMode {
	None, Move, Grow
}
