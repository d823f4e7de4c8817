/*
 * A bean interface that also accepts other beans through addDriver.
 */
package dravezo.awt;

import dravezo.zen.DravezoBeanFace;

public interface EditorToDriverFace extends DravezoBeanFace {
    void addDriver( DravezoBeanFace x);
}
