/*
 * Holds the coefficients a, b, c, d of a plane ax+by+cz+d=0, built from three points by taking the
 * cross product of B−A and C−A as the normal.
 */
package dravezo.tarski.world;

public class PlaneEquation {
	float a; float b; float c; float d;
    public Object clone()
    {
    	PlaneEquation pe = new PlaneEquation();
    	pe.a = a;
    	pe.b = b; 
    	pe.c = c;
    	pe.d = d;
    	return pe;
    }	
    public float[] getPlaneVector()
    {
    	return new float[] {a,b,c,d};
    }
	public static PlaneEquation getPlaneEquation(float[] pointA, float[] pointB, float[] pointC)
	{
		PlaneEquation pe = new PlaneEquation();
		float vec0[] = new float[3];  
		float vec1[] = new float[3];  
		final int X = 0, Y = 1, Z = 2;
		vec0[X] = pointB[X] - pointA[X]; 	vec0[Y] = pointB[Y] - pointA[Y]; 	vec0[Z] = pointB[Z] - pointA[Z];
		vec1[X] = pointC[X] - pointA[X]; 	vec1[Y] = pointC[Y] - pointA[Y]; 	vec1[Z] = pointC[Z] - pointA[Z];
		
		//Cross Product//
		pe.a = (vec0[Y] * vec1[Z]) - (vec0[Z] * vec1[Y]);
		pe.b = -((vec0[X] * vec1[Z]) - (vec0[Z] * vec1[X]));
		pe.c = (vec0[X] * vec1[Y]) - (vec0[Y] * vec1[X]);
		
		// This d makes point A satisfy the equation. For example, A=(0,0,0), B=(1,0,0), C=(0,1,0)
		// give a=0, b=0, c=1, d=0, the plane z=0. The normal is not normalized, and collinear
		// points give all zeros.
		pe.d = -(pe.a * pointA[X] + pe.b * pointA[Y] + pe.c * pointA[Z]);
		return pe;
	}
}
