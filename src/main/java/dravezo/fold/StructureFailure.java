/*
 * Unification error for two formulas, formula lists, terms or term lists whose structure does not
 * match. Each constructor puts both values in the message.
 */
package dravezo.fold;

public class StructureFailure extends UnificationException  {
    public StructureFailure(OPFormula f1, OPFormula f2) {
        super("structure exception: " + f1 + " " + f2);
    }
    public StructureFailure(OPFormulaList f1, OPFormulaList f2) {
        super("structure exception: " + f1 + " " + f2);
    }
    public StructureFailure(OPTerm t1, OPTerm t2) {
        super("structure exception: " + t1 + " " + t2);
    }
    public StructureFailure(OPTermList t1, OPTermList t2) {
        super("structure exception: " + t1 + " " + t2);
    }
}
