/*
 * Encodes characters as single bytes for a symbol font, adding the implication and biconditional
 * arrows to what the parent symbol converter handles. Each input char yields exactly one output
 * byte. The two arrows are mapped here, other chars the parent accepts are passed to it one at a
 * time, and any other char throws. The return value is the number of bytes written.
 */
package dravezo.awt;

import sun.awt.CharToByteSymbol;
import sun.io.ConversionBufferFullException;
import sun.io.UnknownCharacterException;

public class CharToByteOPWinSymbols extends CharToByteSymbol {
    
    public static final int MAC_BICONDITIONAL = 8596;
    public static final int MAC_IMPLICATION = 8594;
    
    boolean thisCanConvert(char c) {
        switch (c) {
          case '\u2192':   // implication
          case '\u2194':   // biconditional
            return true;

          default:
            return false;
        }
    }

    public boolean canConvert(char c) {
        return thisCanConvert(c) || super.canConvert(c);
    }


    public int convert(char[] input, int inOff, int inEnd,
                       byte[] output, int outOff, int outEnd)
        throws ConversionBufferFullException, UnknownCharacterException {

        int outPtr = outOff;
        int inPtr;

        for (inPtr = inOff; inPtr < inEnd; inPtr++) {
            char c = input[inPtr];
            // The local arrows are checked first, so they are mapped here even where the parent
            // could also convert them.
            if (thisCanConvert(c)) {
                if (outPtr >= outEnd) {
                    throw new ConversionBufferFullException(
                        "char=0x" + Integer.toHexString(0xffff & c) +
                        " at " + inPtr +
                        " into " + outOff +
                        "," + outEnd);

                }
                switch (c) {
                case '\u2192':   // Implication
                    output[outPtr++] = (byte) 0xae;
                    break;
                // Only the biconditional reaches this default, because thisCanConvert admits just
                // the two arrows.
                default:
                    output[outPtr++] = (byte) 0xab;
                    break;
                }
            } else if (super.canConvert(c)) {
                super.convert(input, inPtr, inPtr + 1,
                              output, outPtr, outPtr + 1);
                // Advances by one because the parent was given exactly one input char and one
                // output byte.
                outPtr++;
            } else {
                throw new UnknownCharacterException(
                    "char=0x" + Integer.toHexString(0xffff & c) +
                    " at " + inPtr);
            }
        }
        return outPtr - outOff;
    }
    
}
