package dravezo.boole;

import dravezo.zen.OPRepInfo;

public class BooleOPRepInfo extends OPRepInfo {

	/**
	 * This is in support of loading some serialized interpretations and
	 * rep-classes, which are not explicitly imported in this section of code.
	 * Serialized saves in other formats may involve an explicit import of a
	 * rep-class.
	 */
	protected static String[] booleClassNames = { "dravezo.boole.Boole" };

	/**
	 * This is in support of loading some serialized interpretations that will
	 * re-dimension a rep-class. It is only used if the rep-class named by
	 * booleClassNames is in its old dimension, and the interpretation is not
	 * of the corresponding rep-type.
	 */
	protected static String[] booleIntNames = { "" };

	/** Tag that specifies how outerframe writes out interpretations */
	protected static String booleRepName = "boole";

	/** Interface class that deals with rule-tab rending of this rep-class */
	protected static String booleRuleDriverName = null;

	/** Interface class that coordinates goal-tab rending for this rep-class */
	protected static String booleGoalDriverName = null;

	/** Class knowledgeable about the proof-checking system */
	protected static String folToolCenter = "dravezo.foltoolcenter.FOLToolCenter";

	/**
	 * Passes the static settings above to the superclass unchanged; a subclass that reassigns
	 * these statics before construction changes what every later instance receives.
	 */
	public BooleOPRepInfo() {
		// The rule and goal driver names are passed as null here, and the interpretation name list
		// holds a single empty string.
		super(booleRepName, booleRuleDriverName, booleGoalDriverName,
				booleClassNames, booleIntNames, folToolCenter);
	}
}
