/*
 * Stand-in for javax.comm's UnsupportedCommOperationException (no registry serves javax.comm).
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
}
