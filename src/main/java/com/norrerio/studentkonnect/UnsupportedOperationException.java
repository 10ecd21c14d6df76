/*
 * Unchecked exception; inside this package its simple name resolves here, not to java.lang.
 */
package com.norrerio.studentkonnect;

class UnsupportedOperationException extends java.lang.RuntimeException {
}
