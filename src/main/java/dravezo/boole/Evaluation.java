package dravezo.boole;

import java.util.Vector;

// | Class: Evaluation
// | --------------
// | When an Evaluator evaluates itself it sets the evaluation and 
// | notifies observers of the change in status.
// .........................................................................|

public class Evaluation  implements Evaluator
{
//  PRIVATE VARIABLES---------------------------------------------------------|

    private Evaluator _fEvaluator;
    private int _fPassNum;
    private int _fAssessment = 0;
    private Vector _fFeedback;
    private FeedbackProvider _fFbkProvider;
    private boolean _fCanContinue;
//  CONSTRUCTORS--------------------------------------------------------------|

    public Evaluation()
    {
    }

    public Evaluation(Evaluator e, 
                      int pn, 
                      int a, 
                      Vector f, 
                      FeedbackProvider fp, 
                      boolean ccg)
    {
       this();
       // The instance passes itself to reset, so all fields are set through the setters and the
       // assessment is normalized.
       reset(this, e, pn, a, f, fp, ccg);
    }

    public Evaluation(Evaluator e, 
                      int pn, 
                      int a, 
                      Vector f, 
                      boolean ccg)
    {
       this(e, pn, a, f, null, ccg);
    }

    public Evaluation(Evaluator e, int pn)
    { this(e, pn, 0, null, false); }

	/**
	 * A pass number of -1 marks an evaluation that has not run any pass yet.
	 */
	public Evaluation(Evaluator e)
	{ this(e, -1, 0, null, false); }

// |  Method:reset
// |  Description:
// |  Sets all fields of the given Evaluation, or creates a new one
// |  if it is null.
// ...........................................................................|

    public static Evaluation reset(Evaluation ev,
                                 Evaluator e, 
                               int pn, 
                               int a, 
                               Vector f, 
                               FeedbackProvider fp,
                               boolean ccg)
    {
        if (ev == null) {
            ev = new Evaluation(e, pn, a, f, fp, ccg);
        } else {
            ev.setEvaluator(e);
            ev.setPassNumber(pn);
            ev.setAssessment(a);
            ev.setFeedback(f);
            ev.setFeedbackProvider(fp);
            ev.setCanContinue(ccg);
    
        }
        return ev;
    }

// |  Method:reset
// |  Description:
// |  Same as above, but keeps the existing Feedback provider.
// ...........................................................................|

    public static Evaluation reset(Evaluation ev, 
                                   Evaluator e, 
                                   int pn, 
                                   int a, 
                                   Vector f, 
                                   boolean ccg)
    {
        // With a null ev the new Evaluation gets no feedback provider.
        return reset(ev, e, pn, a, f, (ev == null) ? null : ev.getFeedbackProvider(), ccg);
    }

// |  Method:get/set
// |  Description:
// |  Accessor methods for private variables.
// ...........................................................................|

    public Evaluator getEvaluator()
        { return _fEvaluator; }

    public void setEvaluator(Evaluator e)
        { _fEvaluator = e; }

    public int getPassNumber()
        { return _fPassNum; }

    public void setPassNumber(int pn)
        { _fPassNum = pn; }

    public Vector getFeedback()
        { return _fFeedback; }

    public void setFeedback(Vector f)
        { _fFeedback = f; }

    public FeedbackProvider getFeedbackProvider()
        { return _fFbkProvider; }

    public void setFeedbackProvider(FeedbackProvider fp)
        { _fFbkProvider = fp; }

    public boolean canContinue()
        { return _fCanContinue; }

    public void setCanContinue(boolean ccg)
        { _fCanContinue = ccg; }

// | Method:getAssessment/setAssessment
// | --------------
// | The current assessment; only 0, 2 and 3 are kept as they are,
// | any other value is treated as 1.
// .........................................................................|

    public int getAssessment()
    {
        // Any stored value outside 0, 2 and 3 reads back as 1, matching what setAssessment stores.
        switch (_fAssessment) {
           case 0:
           case 2:
           case 3:
               return _fAssessment;
           default:
               return 1;
        }
    }

    public void setAssessment(int a)
    {
       switch (a) {
           case 0:
           case 2:
           case 3:
               break;
           default:
               // Out-of-range assessments collapse to 1, so only 0 through 3 are ever stored.
               a = 1;
       }
       _fAssessment = a;
    }

//  INTERFACE TO Evaluator----------------------------------------------------|

	public Evaluation evaluation()
	{
		return this;
	}
	
	public int evaluationPasses()
	{
		// With no evaluator there are no passes to run.
		return (_fEvaluator == null) ? 0 : _fEvaluator.evaluationPasses();
	}
	
// | Method:evaluate
// | --------------
// | The boolean canContinueEvaluation is needed as a separate term
// | so that we can tell whether or not the sub-Evaluator's evaluate
// | has reset its result.
// .........................................................................|

    public Evaluation evaluate(Evaluation ev, Evaluator e, int passNum)
    {        
        Evaluator subE;
        boolean changeE = false;
        // Without an Evaluation to update, this one is used as a leaf with no sub-evaluator.
        if (ev == null) {
			ev = this;
            subE = null; // this is a leaf.
        } else {
            subE = ev.getEvaluator();
        }
		// The evaluator is replaced when none is set, or when a new one is given for a different
		// pass than the one recorded.
		if (subE == null || (e != null && ev.getPassNumber() != passNum)) {
			changeE = true;
		}
        if (changeE) {
			subE = e;
			ev.setEvaluator(subE);
        }
		// A changed evaluator or a negative pass clears the assessment so the pass is evaluated
		// again.
		if (changeE || passNum < 0) {
            ev.setAssessment(0);
		}
        // Only an assessment of 0 triggers work; any other value keeps the earlier result for this
        // pass.
        if (ev.getAssessment() == 0) {
            ev.setCanContinue(true);
            if (passNum >= 0) {
                ev.setPassNumber(passNum);
                // The assessment is set to 1 and continuing is turned off before delegation, so a
                // sub-evaluator that does not reset the result leaves it at 1 and stops further
                // passes.
                ev.setAssessment(1);
                ev.setCanContinue(false);
                // Delegating only to a different evaluator keeps this from calling its own
                // evaluate again.
                if (subE != null && this != subE) {
                    ev = subE.evaluate(ev, subE, passNum);
                }
			}
    	} 
		return ev;
    }
    
// | Method:giveFeedback for one pass,
// |  or run through all passes when passNum is negative.
// | Description:
// |  -- When canContinue() is false, the remaining passes are skipped.
// .........................................................................|
    
	public static Evaluation giveFeedback(Evaluation ev, Evaluator e, int passNum) 
    {
		if (ev == null) {
			ev = new Evaluation(e, passNum);
        }
		ev = ev.evaluate(ev, e, passNum);
		if (e == null) {
			e = ev.getEvaluator();
        }
		// Passes run only when an evaluator exists and the first evaluate allowed continuing.
		boolean ccg = (e != null && ev.canContinue());
		// A negative pass number means running every pass in order, stopping at the first that
		// disallows continuing.
		if (ccg && passNum < 0) {
            int passes = e.evaluationPasses();
            for (int pn = 0; ccg && pn < passes; pn++) {
                ev.setPassNumber(pn);
                ev.setAssessment(0);
                // Assumes a feedback provider is set; without one this throws on the first pass.
                ev.getFeedbackProvider().giveFeedback(ev, ev.getEvaluator(), pn);
                if (!ev.canContinue()) {
                    ccg = false;
                }
            }            
        }
		ev.setCanContinue(ccg);
        return ev;
	}
}
