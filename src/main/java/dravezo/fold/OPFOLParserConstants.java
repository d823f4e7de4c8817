/*
 * Defines numeric token kinds for the first-order logic parser together with tokenImage, the
 * display string for each kind, indexed by kind number. For example, NEGATION = 19 selects the
 * quoted tilde, and EXISTENTIAL_QUANTIFIER = 13 selects the quoted slash. Kinds 1 to 11 have no
 * named constant; their images are brackets, the comma and whitespace.
 */
package dravezo.fold;

public interface OPFOLParserConstants {

  int EOF = 0;
  int COMMENT = 12;
  int EXISTENTIAL_QUANTIFIER = 13;
  int UNIVERSAL_QUANTIFIER = 14;
  int IMPLICATION_CONNECTIVE = 15;
  int BICONDITIONAL_CONNECTIVE = 16;
  int CONJUNCTION_CONNECTIVE = 17;
  int DISJUNCTION_CONNECTIVE = 18;
  int NEGATION = 19;
  int EQUALITY_PREDICATE = 20;
  int INEQUALITY_PREDICATE = 21;
  int SUBSET_PREDICATE = 22;
  int IN_PREDICATE = 23;
  int MORE_PREDICATE = 24;
  int LESS_PREDICATE = 25;
  int PLUS_FUNCTION = 26;
  int MULT_FUNCTION = 27;
  int BOTTOM_SYM = 28;
  int SUBST_SEP = 29;
  int SEP = 30;
  int PREDICATE_NAME = 31;
  int VARIABLE_NAME = 32;
  int FUNCTION_NAME = 33;
  int NUMERIC_CONSTANT = 34;
  int CHAR = 35;
  int DIGIT = 36;
  int UPPERCASE = 37;
  int LOWERCASE = 38;
  int LETTER = 39;
  int ALPHANUMERIC = 40;
  int VAR_LETT = 41;
  int CONST_LETT = 42;
  int NUMPUNCT = 43;
  int BOGUS = 44;

  /**
   * Shares the value 0 with EOF, so the two cannot be told apart by number alone.
   */
  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "\"(\"",
    "\")\"",
    "\"{\"",
    "\"}\"",
    "\"[\"",
    "\"]\"",
    "\",\"",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<COMMENT>",
    "\"/\"",
    "\"@\"",
    "\"$\"",
    "\"%\"",
    "\"&\"",
    "\"|\"",
    "\"~\"",
    "\"=\"",
    "\"#\"",
    "\"_\"",
    "\"\\\\\"",
    "\">\"",
    "\"<\"",
    "\"+\"",
    "\"*\"",
    "\"^\"",
    "\":\"",
    "\"\\f\"",
    "<PREDICATE_NAME>",
    "<VARIABLE_NAME>",
    "<FUNCTION_NAME>",
    "<NUMERIC_CONSTANT>",
    "<CHAR>",
    "<DIGIT>",
    "<UPPERCASE>",
    "<LOWERCASE>",
    "<LETTER>",
    "<ALPHANUMERIC>",
    "<VAR_LETT>",
    "<CONST_LETT>",
    "<NUMPUNCT>",
    "<BOGUS>",
  };

}
