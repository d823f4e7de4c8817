/* Stand-in for the outside MRJ Toolkit (classic Mac OS Java runtime), which no registry serves:
 * only the members this project calls.  There is no classic Mac OS here, so the toolkit is absent. */
package com.apple.mrj;

/** A four-character Mac OS type or creator code. */
public class MRJOSType {
	private String _fCode;

	public MRJOSType(String code) {
		_fCode = code;
	}

	public boolean equals(Object o) {
		return (o instanceof MRJOSType) && _fCode.equals(((MRJOSType) o)._fCode);
	}

	public int hashCode() {
		return _fCode.hashCode();
	}

	public String toString() {
		return _fCode;
	}
}
