package dravezo.zen;

/**
 * A Checksum which ignores line control characters, so different new line
 * conventions don't make it compute a different file.
 */
public class SimpleChecksum extends Checksum
{
    public SimpleChecksum ()
    {
        super ();
    }

    public SimpleChecksum ( long fPriorValue )
    {
        super ( fPriorValue );
    }

    protected Object clone () throws CloneNotSupportedException
    {
        return super.clone ();
    }

    /**
     * Adds the byte to the checksum, skipping carriage returns and line feeds.
     */
    public long updateChecksum ( byte cByte )
    {
        // Bytes are signed, so values of 128 and above subtract from the sum.
        if ( cByte != CR && cByte != LF )
            this._fChecksum += (long)(cByte);
        return this._fChecksum;
    }
}
