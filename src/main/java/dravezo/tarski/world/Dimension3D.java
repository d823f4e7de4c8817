package dravezo.tarski.world;

/**
 * Small class to store the width, length, and height of an object (block). 
 * 
 */
public class Dimension3D
{
    /** The width. */
    public float w;
    /** The length. */
    public float l;
    /** The height. */
    public float h;
    /**
     * Creates a new instance of Dimension3D.
     * 
     * @param w the width
     * @param l the length
     * @param h the height
     */
    public Dimension3D(float w, float l, float h)
    {
        this.w = w;
        this.l = l;
        this.h = h;
    }
    
    /**
     * Creates a default dimensions (all zeroes)
     */
    public Dimension3D()
    {
    	this.w = 0.0f;
    	this.l = 0.0f;
    	this.h = 0.0f;
    }
    
    /**
     * Builds a new instance directly instead of using super.clone(), so the class need not
     * implement Cloneable. Callers must cast the result.
     */
    public Object clone() {
    	return new Dimension3D( w, l, h );
    }
}
