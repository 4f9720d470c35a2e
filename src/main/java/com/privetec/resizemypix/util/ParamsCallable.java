/*
 * Callable base whose args array TaskCallable passes to doInBackground.
 */
package com.privetec.resizemypix.util;

import java.util.concurrent.Callable;

abstract class ParamsCallable implements Callable {
	Object[] args;
}
