/*
 * Stand-in for javax.comm's PortInUseException (no registry serves javax.comm).
 */
package javax.comm;

/**
 * No currentOwner field here.
 */
public class PortInUseException extends Exception {
}
