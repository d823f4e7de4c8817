package dravezo.boole;

import java.util.Vector;

import dravezo.zen.OPClassInfo;
import dravezo.zen.OPCodable;
import dravezo.zen.OPCodingException;
import dravezo.zen.OPCodingHelper;
import dravezo.zen.OPDecoder;
import dravezo.zen.OPEncoder;

public class ExpressionPanelData implements OPCodable, Evaluator
{
//  FINAL STATIC VARIABLES------------------------------------------------|
    // Evaluation pass numbers.
    public final static int EVAL_NOT_SENTENCES = 0;
    public final static int EVAL_WRONG_SIDE = 1;
    public final static int EVAL_DUPLICATES = 2;
    // EVAL_PASSES is the number of evaluation passes.
    public final static int EVAL_PASSES = 3;

//  PROTECTED VARIABLES---------------------------------------------------|
    protected final Evaluation _fEvaluation = new Evaluation(this);

//  PRIVATE VARIABLES-----------------------------------------------------|

    private Vector _fExpVector = new Vector(2, 2); // Vector of BooleExpressionData
    protected AssessmentData _fAssessmentData;
    protected boolean _fIsReferenceSide;

//  OPCODING VARIABLES------------------------------------------------------|

    protected final OPCodingHelper OPCODING_EXP_VECTOR = 
        new OPCodingHelper("_fExpVector", _fExpVector);
    protected final OPCodingHelper OPCODING_ASSESSMENT = 
        new OPCodingHelper("_fAssessmentData", _fAssessmentData);
    protected final OPCodingHelper OPCODING_IS_REF = 
        new OPCodingHelper("_fIsReferenceSide", _fIsReferenceSide);
    /**
     * The assessment helper is not in the encoded field list, so the owning AssessmentData is not
     * written; decoding restores it through linkUp.
     */
    protected final OPCodingHelper[] OPCODING_FIELDS = {OPCODING_EXP_VECTOR, 
                                                        OPCODING_IS_REF};
    protected static int OPCODING_VERSION_ID = 0 ;

//  CONSTRUCTORS--------------------------------------------------------------|

    public ExpressionPanelData() 
    { 
    }
        
    public ExpressionPanelData(AssessmentData ad, boolean isRef)
    {
        this();
        _fAssessmentData = ad;
        _fIsReferenceSide = isRef;
    }

//  ACCESSOR / MUTATOR METHODS--------------------------------------------|

//  | Method:isReferenceSide
//  | Description: Indicates whether this panel is the reference side.
//  ....................................................................... |
    public boolean isReferenceSide() 
    { 
        return _fIsReferenceSide; 
    }

//  | Method:assessmentData
//  | Description: AssessmentData which contains this data
//  ....................................................................... |
    public AssessmentData assessmentData() 
    { 
        return _fAssessmentData; 
        
    }

    public Vector expressionVector() 
    { 
        return _fExpVector; 
    }
    
    public BooleExpressionData[] expressionArray() 
    {
        return BooleExpressionData.convertToBooleExpressionDataArray(_fExpVector);
    }
    
//  | Method:getExpVector
//  | Description: Get expressions by categories
//  ....................................................................... |

    public Vector getExpVector(boolean wantAtoms, boolean wantPseudo)
    {
        Vector           expVector = expressionVector();
        int              size = OPCodingHelper.size(expVector);
        Vector           result = new Vector(size, 2);
        BooleExpressionData exp;

        for (int i = 0; i < size; i++) {
            exp = (BooleExpressionData)expVector.elementAt(i);
            // With neither flag, keeps sentences; atoms only, non-pseudo-atomic sentences; pseudo
            // only, pseudo-atomic sentences; both, pseudo-atomic sentences and every non-sentence.
            if (exp.isSentence() && 
                ((!wantAtoms || !exp.isPseudoAtomic()) &&
                 (!wantPseudo || exp.isPseudoAtomic())) ||
                (wantAtoms && wantPseudo && 
                 !exp.isSentence())) {
                result.addElement(exp);
            }
        }
        return result;
    }
    
//  | Method:getTruthColumnData
//  | Description: Returns all the TruthColumnData in this ExpressionPanelData
//  ....................................................................... |

    public Vector getTruthColumnData()
    {
        int              i, size = _fExpVector.size();
        Vector           data = new Vector(size);
        if (size > 0) {
            BooleExpressionData exp;
            for (i = 0; i < size; i++) {
                exp = (BooleExpressionData)_fExpVector.elementAt(i);
                if (exp != null) {
                    // truthColumns adds to and returns the collecting vector, so columns from all
                    // expressions pile up in order.
                    data = exp.truthColumns(data, false);
                }
            }
        }
        return data;
    }

//  | Method:calculateRowCount
//  | Description: Calculates the maximum number of truth rows for the 
//  | expressions in this panel.
//  ....................................................................... |
    public int calculateRowCount()
    {
        // Starts at 1, so a panel with no columns still reports one row.
        int              maxRows = 1;
        Vector           truthColumnData = getTruthColumnData();
        int              size = truthColumnData.size();
        for (int i = 0; i < size; i++) {
            maxRows = Math.max(
                maxRows,
                ((TruthColumnData)truthColumnData.elementAt(i)).calculateRowCount());
        }
        return maxRows;
    }
        
//  | Method:trimRows
//  | Description: Trims the extraneous rows (beyond maxRows) from the 
//  | expressions in this panel. 
//  ..........................................................................|
    public int trimRows(int maxRows) 
    {
        // Reports at least row 1 even when there are no columns.
        int              lastRow = 1;
        Vector           truthColumnData = getTruthColumnData();
        int              size = truthColumnData.size();
        for (int i = 0; i < size; i++) {
            lastRow = Math.max(
                lastRow,
                ((TruthColumnData)truthColumnData.elementAt(i)).trimRows(maxRows));
        }
        return lastRow;
    }

//  | Method:findNode
//  | Description: Given a vector of TruthColumnData searches
//  | for a node.
//  | -input: If column vector is null, uses all columns in this data.
//  |         node to use as matching key.
//  | -output: the TruthColumnData containing the node, or null.
//  ..........................................................................|
    public TruthColumnData findNode(Vector columnVector, 
                                    NestedNode node)
    {
        TruthColumnData column;
        
        if (node != null) {
            // A null column vector means searching every column of this panel.
            if (columnVector == null) {
                columnVector = getTruthColumnData();
            }
            int              size = OPCodingHelper.size(columnVector);
            for (int i = 0; i < size; i++) {
                column = (TruthColumnData)columnVector.elementAt(i);
                if (node.equals(column.getNestedNode())) {
                    return column;
                }
            }
        }
        return null;
    }
    
//  | Method:getNodeVector
//  | Description: Get the pseudoatomic nodes of the sentences selected by
//  | getExpVector(atomicOnly, composite), minus the nodes already in
//  | existingNodeVector.
//  | -inputRow: If < 0, check for all rows (whole column)
//  |          else, only sentences with truth cells in that row count.
//  ........................................................................... |

    private Vector getNodeVector(Vector existingNodeVector,
        boolean atomicOnly, boolean composite, int inputRow)
    {
        Vector           expVector = getExpVector(atomicOnly, composite);
        int              expSize = OPCodingHelper.size(expVector);
        Vector           newVector = new Vector(2 * expSize, 4);

        for (int i = 0; i < expSize; i++) {
            BooleExpressionData exp = (BooleExpressionData)expVector.elementAt(i);
            if (exp.isSentence() && 
                (inputRow < 0 || exp.countTruthCells(inputRow) > 0)) {
                exp.getPseudoAtoms(newVector);
            }
        }
        // Nodes already in existingNodeVector are dropped from the result.
        return NestedNode.vectorSubtract(newVector, existingNodeVector);
    }

    public Vector getReferenceNodes(Vector existingNodeVector, int inputRow)
    {
        // On the reference side only pseudo-atomic sentences count; on the other side all
        // sentences count.
        return getNodeVector(existingNodeVector, 
                             false, 
                             isReferenceSide(), 
                             inputRow);
    }

    public Vector getReferenceNodes(Vector existingNodeVector)
    {
        return getReferenceNodes(existingNodeVector, -1);
    }

//  | Method:getNodeVectorInDisplayOrder
//  | Description: Produce a vector of all the pseudoatomic nodes of the
//  | sentences, expression by expression.
//  | -implementation: BooleExpressionData.getPseudoAtoms() appends the nodes
//  | of each expression; the newly appended nodes are then reordered
//  | left-to-right by their begin column.
//  ........................................................................... |

    public Vector getNodeVectorInDisplayOrder()
    {
        Vector           expVector = getExpVector(false, false);
        int              expSize = OPCodingHelper.size(expVector);
        Vector           nodeVector = new Vector(2 * expSize, 4);
        // beforeSize marks where the nodes appended by the current expression begin; only that
        // stretch is sorted.
        int              beforeSize = 0; // size to reorder
        int              afterSize = 0;  // size after retrieving new atoms 

        for (int i = 0; i < expSize; i++) {
            BooleExpressionData exp = (BooleExpressionData)expVector.elementAt(i);
            if (exp.isSentence()) {
                exp.getPseudoAtoms(nodeVector);
            }
            afterSize = nodeVector.size();
            if (afterSize > beforeSize) {
                // Insertion sort by begin column over just the new nodes; earlier expressions keep
                // their order.
                for (int j = beforeSize + 1; j < afterSize; j++) {
                    Object o1 = nodeVector.elementAt(j);
                    int begin1 = ((NestedNode)o1).beginCol();
                    for (int k = beforeSize; k < j; k++) {
                        NestedNode ne = (NestedNode)nodeVector.elementAt(k);
                        int begin2 = ne.beginCol();
                        if (begin1 < begin2) {
                            // simplest to elide and reinsert instead of
                            // working with indices and swapping over ranges.
                            nodeVector.removeElementAt(j);
                            nodeVector.insertElementAt(o1, k);
                            break;
                        }
                    }
                }
                // beforeSize moves only when nodes were added, so an expression with no atoms
                // leaves the range alone.
                beforeSize = afterSize;
            }
        }

        return nodeVector;
    }

//  | Method:containsNode
//  | Description: Does this EP have a BooleExpressionData having a 
//  | RootTruthColumn with this nestedNode.
//  ....................................................................... |

    public BooleExpressionData containsNode(NestedNode node)
    {
        int              size = _fExpVector.size();
        for (int i = 0; i < size; i++) {
            BooleExpressionData exp = (BooleExpressionData)_fExpVector.elementAt(i);
            TruthColumnData column = exp.rootTruthColumn();
            // Only the root column is compared, so a match means the same whole sentence.
            if (column != null && node.equals(column.getNestedNode())) {
                return exp;
            }
        }
        return null;
    }

//  | Method:reLabel
//  | Description: Sets all the labelNumber values to numbers sequential with
//  | array indices.
//  ....................................................................... |

    public void reLabel()
    {
        int              i = 0;
        Vector           expVector = expressionVector();
        int              expSize = OPCodingHelper.size(expVector);
        BooleExpressionData exp;

        for (; i < expSize; i++) {
            exp = (BooleExpressionData)expVector.elementAt(i);
            // Labels are 1-based, so the label equals index + 1.
            exp.setLabelNumber(i + 1);
        }
    }

//  | Method:addExpression
//  | -ARGUMENTS----------------------------------------------|
//  | row: the row to add at (or < 0 for end of list)
//  | expData: the data to add
//  | -OUTPUT-----------------------------------------------------------|
//  | the data added, or null if it was not added.
//  ............................................................................|
    public BooleExpressionData addExpression(int row, 
                                             BooleExpressionData expData)
    {
        BooleExpressionData result = null;
        
        // Row is turned into a 1-based label: a negative row appends after the last expression,
        // otherwise the index is shifted by one.
        if (row < 0) {
            row = _fExpVector.size() + 1;
        } else {
            row++;
        }
        expData.setLabelNumber(row);

//  Don't add duplicate sentence to the same table.
        if (expData.byBoole() && 
            containsNode(expData.rootTruthColumn().getNestedNode()) != null) {
            expData = null;
        }

        if (expData != null) {
            // result is always null here, so no existing expression is replaced.
            if (result != null) {
                row = result.getLabelNumber();
                _fExpVector.removeElement(result);
            }
//  Insert the expression data at row, where the previous expression may
//  have been removed.          
            _fExpVector.insertElementAt(expData, row - 1);
            // Relabelling after every insert keeps labels in step with positions.
            reLabel();
            if (result != null) {
                expData = null;
            }
        }        
        return expData;
    }
    
    public BooleExpressionData addExpression(int row, 
                                             String expStr, 
                                             boolean byBoole)
    {
        if (row < 0) {
            // A negative row appends; the new data is labelled row + 1 before the generic add.
            row = _fExpVector.size();
        }
        BooleExpressionData newExpData;
        // Pre-labeled expression data
        newExpData = new BooleExpressionData(this, byBoole, expStr, row + 1, null);

        return addExpression(row, newExpData);
    }
    
//  | Method:removeExpression
//  | Description: Remove the expression at the given index and relabel.
//  ....................................................................... |

    public void removeExpression(int index)
    {
        // The row count is invalidated because the removed expression may have set the row total.
        _fExpVector.removeElementAt(index);
        _fAssessmentData.invalidateRowCount();
        reLabel();        
    }

//  INTERFACE TO Evaluator------------------------------------------------|

    public Evaluation evaluation()
    {
        return _fEvaluation;
    }
    
    public int evaluationPasses()
    {
        return EVAL_PASSES;
    }
    
// | Method:evaluate
// | --------------
// | Runs one evaluation pass; the Vector handed to the Evaluation
// | holds the expressions collected for that pass.
// .........................................................................|

    public Evaluation evaluate(Evaluation ev, Evaluator e, int passNum)
    {
        Vector           goodVector = null;

        _fAssessmentData.isStrictEvaluation();
        switch (passNum) {
            case EVAL_NOT_SENTENCES:
                // Pass 0 gathers pseudo-atomic sentences and non-sentences as the result vector.
                goodVector = getExpVector(true, true);
                break;
            case EVAL_WRONG_SIDE:
                // Pass 1 applies only to the reference side; the other side is reported as OK.
                goodVector = isReferenceSide() ?
                    getExpVector(true, false) :
                    AssessmentData.EVALUATE_AS_OK;
                break;
            case EVAL_DUPLICATES:                
                {
                    boolean isReferenceSide = isReferenceSide();
                    if (!isReferenceSide) {
                        goodVector = AssessmentData.EVALUATE_AS_OK;
                    } else {
                        goodVector = getExpVector(false, isReferenceSide);
                        BooleExpressionData[] expArray = 
                            BooleExpressionData.convertToBooleExpressionDataArray(goodVector);
                        int i;
                        int j;
                        NestedNode iNode;
                        // keep only expressions that repeat an earlier one
                        for (i = expArray.length - 1; i >= 0; i--) {
                            iNode = expArray[i].rootTruthColumn().getNestedNode();
                            for (j = i - 1; j >= 0; j--) {
                               NestedNode jNode = 
                                   expArray[j].rootTruthColumn().getNestedNode();
                                if (jNode.equals(iNode)) {
                                    break;
                                }
                            }
                            if (j < 0) {
                                goodVector.removeElement(expArray[i]);
                            }
                        }                        
                    }
                }
                break;
            default:
                break;
        }
        // The pass result comes from the collected vector, and continuing is always allowed after
        // these passes.
        return Evaluation.reset(ev, this, passNum, AssessmentData.evaluationResult(goodVector), goodVector, true);                   
    }

//  OPCODING METHODS-----------------------------------------------------------|
    
    public OPCodingHelper[] getOPCodingFields()
    {
        OPCODING_EXP_VECTOR.set(_fExpVector);
        // The assessment helper is set as well, though only the fields in OPCODING_FIELDS are
        // encoded.
        OPCODING_ASSESSMENT.set(_fAssessmentData);
        OPCODING_IS_REF.set(_fIsReferenceSide);
        return OPCODING_FIELDS;
    }

    public void op_describeClassInfo(OPClassInfo cinfo)
    {
        OPCodingHelper.op_describeClassInfo(cinfo, 
                                            getClass(),
                                            OPCODING_VERSION_ID,
                                            getOPCodingFields());
        // The extra field records the element class of the expression vector, loaded once and
        // cached in booleExpressionDataClass.
        cinfo.addField(
                       null, 
                       (byte) 18,
                       booleExpressionDataClass == null ?
                       (booleExpressionDataClass = 
                           loadClass("dravezo.boole.BooleExpressionData")).getName() :
                       booleExpressionDataClass.getName());
    }

    public void op_encode(OPEncoder encoder)
        throws OPCodingException
    {
        OPCodingHelper.op_encode(encoder, getOPCodingFields());
    }

    public void op_decode(OPDecoder decoder)
        throws OPCodingException
    {
        // The AssessmentData is not decoded here; linkUp supplies it afterward.
        _fExpVector = (Vector)decoder.decodeObject(OPCODING_EXP_VECTOR.getKey());
        _fIsReferenceSide = decoder.decodeBoolean(OPCODING_IS_REF.getKey());
    }

    public void op_finishDecoding()
        throws OPCodingException
    {
        int              size = OPCodingHelper.size(_fExpVector);
        BooleExpressionData exp;

        for (int i = 0; i < size; i++) {
            exp = (BooleExpressionData)_fExpVector.elementAt(i);
            if (exp != null) {
                // Each expression is linked back to this panel after the whole vector is decoded.
                exp.linkUp(this);
            }
        }
    }

    public void linkUp(AssessmentData parent)
    {
        _fAssessmentData = parent;
    }

    public void calculateAllDependents()
        throws OPCodingException
    {
        int              size = OPCodingHelper.size(_fExpVector);
        BooleExpressionData exp;

        for (int i = 0; i < size; i++) {
            exp = (BooleExpressionData)_fExpVector.elementAt(i);
            if (exp != null) {
                exp.calculateAllDependents();
            }
        }
    }

//  STATIC METHODS-------------------------------------------------------------|
    static Class booleExpressionDataClass;

    static Class loadClass(String cls)
    {
        try {
            return java.lang.Class.forName(cls);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an unchecked error so that class-info building needs
            // no checked exception.
            throw (new NoClassDefFoundError(e.getMessage()));
        }
    }
}
