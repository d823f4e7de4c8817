package dravezo.zen;

/**
 * Interface methods required of any bean that needs to take part
 * in a ZEN representation of a proof.
 */

public interface DravezoBeanFace 
{
    /**
     * Start this bean within the ZEN representation.
     */
    public void         dravezoBeanStart      ( DravezoFace dravezo, boolean headless );

    /**
     * Whether this bean wants a bean button.
     */
    public boolean wantBeanButton ();

    /**
     * Get the save information for this bean.
     */
    public Object       getSaveInfo             ();

    /**
     * Tell this bean to die.
     */
    public void killWithoutRemorse ();

    /**
     * Call to allow bean to clean up as if it might not be woken again.
     */
    public void closingRepresentation ();

    /**
     * Redeclared from Object, so every implementation has it anyway.
     */
    public String toString ();

}
