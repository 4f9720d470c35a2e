/*
 * Enum of three states, declared in the order PENDING, RUNNING, FINISHED.
 */
package com.privetec.resizemypix.util;

public enum Status {
	PENDING, RUNNING, FINISHED;
}
