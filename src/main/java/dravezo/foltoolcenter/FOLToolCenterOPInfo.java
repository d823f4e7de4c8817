package dravezo.foltoolcenter;

import dravezo.zen.OPInfo;

/**
 * Info for optoolbar tool center beans
 */

public class FOLToolCenterOPInfo extends OPInfo {

    public FOLToolCenterOPInfo() {
	// These flags are passed straight to OPInfo.
	super(false, false, false, true, true);
    }
}
// end of file
