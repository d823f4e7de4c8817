/*
 * Exception type with no fields, message or added behaviour.
 */
package dravezo.tarski.sentence;

public class NullWorldException extends Exception {}
