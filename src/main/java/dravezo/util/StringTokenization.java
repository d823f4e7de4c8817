/*
 * Contract for a token source: hasMoreTokens reports whether nextToken can yield more.
 */
package dravezo.util;

public abstract interface StringTokenization
{
	public abstract boolean hasMoreTokens();
	public abstract String nextToken();
}
