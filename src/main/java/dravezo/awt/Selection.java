package dravezo.awt;

/* A selection that can tell whether it is empty or covers everything. */

public interface Selection {
    /**
     * True when everything is selected; the edit menu then disables Select All.
     */
    public boolean isEverything();
    public boolean isEmpty();
    }
