/*
 * Splits a character stream into tokens for the parser. getNextToken skips leading blank
 * characters and calls jjMoveStringLiteralDfa0_0. That method either ends the token at once on a
 * one-character symbol or hands off to jjMoveNfa_0, which runs an automaton over the following
 * characters and records the longest match and its kind in jjmatchedPos and jjmatchedKind.
 * getNextToken then pushes back any characters read past that match and builds a Token through
 * jjFillToken. The jjtoToken and jjtoSpecial bit sets decide whether the token is returned,
 * chained as a special token, or dropped. All scan state lives in instance fields, so calls on one
 * instance must not overlap.
 */
package dravezo.fold;

import java.io.IOException;

/**
 * Has a single lexical state, DEFAULT, so curLexState can only ever be 0.
 */
public class OPFOLParserTokenManager implements OPFOLParserConstants
{
    /**
     * Bit table for characters at or above 128, read as four 64-bit words; only state 1 of the
     * automaton consults it.
     */
    static final long[] jjbitVec0;
    /**
     * Successor-state list used by jjAddStates and jjCheckNAddStates; a pair of indices into it
     * selects a run of states.
     */
    static final int[] jjnextStates;
    /**
     * Fixed image for each token kind, indexed by kind; a null entry means the image must be taken
     * from the input text.
     */
    public static final String[] jjstrLiteralImages;
    public static final String[] lexStateNames;
    /**
     * Bit set over token kinds: bit k of word k >> 6 marks kind k as an ordinary token that
     * getNextToken returns to the caller.
     */
    static final long[] jjtoToken;
    static final long[] jjtoSkip;
    /**
     * Bit set over token kinds marking special tokens, which getNextToken chains together and
     * attaches to the next returned token instead of returning them.
     */
    static final long[] jjtoSpecial;
    private ASCII_CharStream input_stream;
    /**
     * Last round in which each of the 17 automaton states was queued, so jjCheckNAdd queues a
     * state at most once per character.
     */
    private final int[] jjrounds;
    /**
     * Two halves of 17 slots each: one half holds the states being processed for the current
     * character, and the other collects the states for the next character.
     */
    private final int[] jjstateSet;
    /**
     * Character under examination, shared between getNextToken, jjMoveStringLiteralDfa0_0 and
     * jjMoveNfa_0 so each can see what the previous step read.
     */
    protected char curChar;
    int curLexState;
    int defaultLexState;
    /**
     * Next free slot in the half of jjstateSet that collects states for the next character.
     */
    int jjnewStateCnt;
    /**
     * Round counter bumped once per character by jjMoveNfa_0; compared against jjrounds to detect
     * duplicates.
     */
    int jjround;
    /**
     * Offset, counted from the token start, of the last character of the longest match found so
     * far.
     */
    int jjmatchedPos;
    /**
     * Kind of the longest match so far; Integer.MAX_VALUE means nothing has matched yet.
     */
    int jjmatchedKind;
    
    /**
     * Returns -1 for every position and active set, so no partial literal ever hands the automaton
     * a state to resume from.
     */
    private final int jjStopStringLiteralDfa_0(final int pos, final long active0) {
        switch (pos) {
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Starts the automaton from whatever state jjStopStringLiteralDfa_0 gives, one character after
     * pos.
     */
    private final int jjStartNfa_0(final int pos, final long active0) {
        return this.jjMoveNfa_0(this.jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }
    
    /**
     * Records a match that ends at jjmatchedPos and returns the number of characters consumed,
     * which is jjmatchedPos + 1; for a one-character symbol this is 1.
     */
    private final int jjStopAtPos(final int jjmatchedPos, final int jjmatchedKind) {
        this.jjmatchedKind = jjmatchedKind;
        this.jjmatchedPos = jjmatchedPos;
        return jjmatchedPos + 1;
    }
    
    /**
     * Records a match, then reads one more character and lets the automaton continue from state,
     * so a longer match can replace this one. If the stream is exhausted, it keeps the recorded
     * match and reports jjmatchedPos + 1 characters consumed.
     */
    private final int jjStartNfaWithStates_0(final int jjmatchedPos, final int jjmatchedKind, final int state) {
        this.jjmatchedKind = jjmatchedKind;
        this.jjmatchedPos = jjmatchedPos;
        try {
            this.curChar = this.input_stream.readChar();
        }
        catch (IOException ex) {
            return jjmatchedPos + 1;
        }
        return this.jjMoveNfa_0(state, jjmatchedPos + 1);
    }
    
    /**
     * One-character symbols are matched here by their character code and end the token at once,
     * without running the automaton. For example, code 40 gives kind 1, whose image in
     * jjstrLiteralImages is "(". Because these cases return early, a character listed here can
     * never start a longer automaton match.
     */
    private final int jjMoveStringLiteralDfa0_0() {
        switch (this.curChar) {
            case 40: {
                return this.jjStopAtPos(0, 1);
            }
            case 41: {
                return this.jjStopAtPos(0, 2);
            }
            case 123: {
                return this.jjStopAtPos(0, 3);
            }
            case 125: {
                return this.jjStopAtPos(0, 4);
            }
            case 91: {
                return this.jjStopAtPos(0, 5);
            }
            case 93: {
                return this.jjStopAtPos(0, 6);
            }
            case 44: {
                return this.jjStopAtPos(0, 7);
            }
            case 47: {
                return this.jjStopAtPos(0, 13);
            }
            case 64: {
                return this.jjStopAtPos(0, 14);
            }
            case 36: {
                return this.jjStopAtPos(0, 15);
            }
            case 37: {
                return this.jjStopAtPos(0, 16);
            }
            case 38: {
                return this.jjStopAtPos(0, 17);
            }
            case 124: {
                return this.jjStopAtPos(0, 18);
            }
            case 126: {
                return this.jjStopAtPos(0, 19);
            }
            case 61: {
                return this.jjStopAtPos(0, 20);
            }
            case 35: {
                return this.jjStopAtPos(0, 21);
            }
            case 95: {
                return this.jjStopAtPos(0, 22);
            }
            case 92: {
                return this.jjStopAtPos(0, 23);
            }
            case 62: {
                return this.jjStopAtPos(0, 24);
            }
            case 60: {
                return this.jjStopAtPos(0, 25);
            }
            case 43: {
                return this.jjStopAtPos(0, 26);
            }
            case 42: {
                return this.jjStopAtPos(0, 27);
            }
            case 94: {
                return this.jjStopAtPos(0, 28);
            }
            case 58: {
                return this.jjStopAtPos(0, 29);
            }
            // Code 12, the form feed, is a token of its own here (kind 30, image "\f") rather than
            // blank space.
            case 12: {
                return this.jjStopAtPos(0, 30);
            }
            default: {
                // Any other character starts the automaton in state 0 at offset 0.
                return this.jjMoveNfa_0(0, 0);
            }
        }
    }
    
    /**
     * Queues state for the next character unless it was already queued in this round;
     * jjrounds[state] remembers the round.
     */
    private final void jjCheckNAdd(final int state) {
        if (this.jjrounds[state] != this.jjround) {
            this.jjstateSet[this.jjnewStateCnt++] = state;
            this.jjrounds[state] = this.jjround;
        }
    }
    
    /**
     * Queues jjnextStates[start] through jjnextStates[end] inclusive, without the duplicate check.
     * The loop compares before incrementing, so (0, 1) adds both entries.
     */
    private final void jjAddStates(int start, final int end) {
        do {
            this.jjstateSet[this.jjnewStateCnt++] = OPFOLParserTokenManager.jjnextStates[start];
        } while (start++ != end);
    }
    
    private final void jjCheckNAddTwoStates(final int state1, final int state2) {
        this.jjCheckNAdd(state1);
        this.jjCheckNAdd(state2);
    }
    
    /**
     * Same inclusive range as jjAddStates, but each state goes through the duplicate check in
     * jjCheckNAdd.
     */
    private final void jjCheckNAddStates(int start, final int end) {
        do {
            this.jjCheckNAdd(OPFOLParserTokenManager.jjnextStates[start]);
        } while (start++ != end);
    }
    
    /**
     * Checked add of the two consecutive entries at start and start + 1.
     */
    private final void jjCheckNAddStates(final int start) {
        this.jjCheckNAdd(OPFOLParserTokenManager.jjnextStates[start]);
        this.jjCheckNAdd(OPFOLParserTokenManager.jjnextStates[start + 1]);
    }
    
    /**
     * Runs the automaton one character at a time, keeping the set of live states and the best
     * match seen so far. Within one character, a lower kind number wins, because each case only
     * replaces kind when its own number is smaller. Across characters, the latest accepting
     * position wins, giving the longest match. Returns the count of characters read, measured like
     * startsAt plus offsets. The caller compares that count with jjmatchedPos to know how much to
     * push back.
     */
    private final int jjMoveNfa_0(final int startState, int jjmatchedPos) {
        int startsAt = 0;
        // The first round reads from the lower half (slots from 0) and writes new states into the
        // upper half starting at slot 17.
        this.jjnewStateCnt = 17;
        int stateCount = 1;
        this.jjstateSet[0] = startState;
        int kind = Integer.MAX_VALUE;
        while (true) {
            // When the counter would reach Integer.MAX_VALUE, the rounds are reset so that stale
            // jjrounds entries cannot equal the current round.
            if (++this.jjround == Integer.MAX_VALUE) {
                this.ReInitRounds();
            }
            // Characters below 64 are tested with a mask whose bit n stands for the character with
            // code n.
            if (this.curChar < '@') {
                final long bit = 1L << this.curChar;
                do {
                    // States are consumed from the top of the current half down to startsAt, while
                    // new states are appended at jjnewStateCnt in the other half.
                    switch (this.jjstateSet[--stateCount]) {
                        case 0: {
                            if ((0x3FF000000000000L & bit) != 0x0L) {
                                if (kind > 34) {
                                    kind = 34;
                                }
                                this.jjCheckNAdd(16);
                            }
                            else if ((0xC00400000000000L & bit) != 0x0L) {
                                if (kind > 43) {
                                    kind = 43;
                                }
                            }
                            else if (this.curChar == '\'' && kind > 35) {
                                kind = 35;
                            }
                            if ((0x3FF000000000000L & bit) != 0x0L) {
                                if (kind > 40) {
                                    kind = 40;
                                }
                            }
                            else if (this.curChar == ';') {
                                if (kind > 12) {
                                    kind = 12;
                                }
                                // After a ';', state 1 takes over and keeps extending kind 12 one
                                // character at a time.
                                this.jjCheckNAdd(1);
                            }
                            continue;
                        }
                        case 1: {
                            // State 1 accepts every code below 64 except those whose bits are set
                            // in 0x3400L, so such a character ends the kind 12 run.
                            if ((~0x3400L & bit) != 0x0L) {
                                if (kind > 12) {
                                    kind = 12;
                                }
                                this.jjCheckNAdd(1);
                                continue;
                            }
                            continue;
                        }
                        case 2: {
                            if (this.curChar == '\'' && kind > 35) {
                                kind = 35;
                                continue;
                            }
                            continue;
                        }
                        case 5: {
                            if ((0x3FF000000000000L & bit) != 0x0L && kind > 40) {
                                kind = 40;
                                continue;
                            }
                            continue;
                        }
                        case 6: {
                            if ((0xC00400000000000L & bit) != 0x0L && kind > 43) {
                                kind = 43;
                                continue;
                            }
                            continue;
                        }
                        case 8: {
                            if ((0x3FF000000000000L & bit) != 0x0L) {
                                if (kind > 31) {
                                    kind = 31;
                                }
                                // Re-queues itself directly, skipping the round check, so the same
                                // run of characters keeps kind 31 alive.
                                this.jjstateSet[this.jjnewStateCnt++] = 8;
                                continue;
                            }
                            continue;
                        }
                        case 10: {
                            if ((0x3FF000000000000L & bit) != 0x0L) {
                                if (kind > 32) {
                                    kind = 32;
                                }
                                this.jjstateSet[this.jjnewStateCnt++] = 10;
                                continue;
                            }
                            continue;
                        }
                        case 12: {
                            if ((0x3FF000000000000L & bit) != 0x0L) {
                                if (kind > 33) {
                                    kind = 33;
                                }
                                this.jjstateSet[this.jjnewStateCnt++] = 12;
                                continue;
                            }
                            continue;
                        }
                        case 14: {
                            if ((0x3FF000000000000L & bit) != 0x0L) {
                                if (kind > 33) {
                                    kind = 33;
                                }
                                this.jjstateSet[this.jjnewStateCnt++] = 14;
                                continue;
                            }
                            continue;
                        }
                        case 15: {
                            if ((0x3FF000000000000L & bit) != 0x0L) {
                                if (kind > 34) {
                                    kind = 34;
                                }
                                this.jjCheckNAdd(16);
                                continue;
                            }
                            continue;
                        }
                        case 16: {
                            if ((0xFFF400000000000L & bit) != 0x0L) {
                                if (kind > 34) {
                                    kind = 34;
                                }
                                this.jjCheckNAdd(16);
                                continue;
                            }
                            continue;
                        }
                    }
                } while (stateCount != startsAt);
            }
            else if (this.curChar < '\u0080') {
                // Characters 64 to 127 use the low six bits as the mask index; for example, 'A'
                // (65) maps to bit 1.
                final long bit = 1L << (this.curChar & 0x3F);
                do {
                    switch (this.jjstateSet[--stateCount]) {
                        case 0: {
                            if ((0x7FFFFFE07FFFFFEL & bit) != 0x0L && kind > 40) {
                                kind = 40;
                            }
                            if ((0x7FFFFFE07FFFFFEL & bit) != 0x0L && kind > 39) {
                                kind = 39;
                            }
                            if ((0x7FFFFFEL & bit) != 0x0L) {
                                if (kind > 31) {
                                    kind = 31;
                                }
                                // Queues state 8, which then extends kind 31 over any character in
                                // its wider mask.
                                this.jjCheckNAdd(8);
                            }
                            else if ((0x7FFFFFE00000000L & bit) != 0x0L && kind > 38) {
                                kind = 38;
                            }
                            if ((0xFFFFE00000000L & bit) != 0x0L) {
                                if (kind > 33) {
                                    kind = 33;
                                }
                                this.jjCheckNAdd(14);
                            }
                            else if ((0x7F0000000000000L & bit) != 0x0L) {
                                if (kind > 32) {
                                    kind = 32;
                                }
                                // Queues jjnextStates[0] and jjnextStates[1], which are states 10
                                // and 11.
                                this.jjAddStates(0, 1);
                            }
                            if ((0x7E00000000L & bit) != 0x0L && kind > 35) {
                                kind = 35;
                            }
                            continue;
                        }
                        case 1: {
                            if (kind > 12) {
                                kind = 12;
                            }
                            // Once in state 1, every character from 64 to 127 continues kind 12.
                            this.jjstateSet[this.jjnewStateCnt++] = 1;
                            continue;
                        }
                        case 2: {
                            if ((0x7E00000000L & bit) != 0x0L && kind > 35) {
                                kind = 35;
                                continue;
                            }
                            continue;
                        }
                        case 3: {
                            if ((0x7FFFFFE00000000L & bit) != 0x0L && kind > 38) {
                                kind = 38;
                                continue;
                            }
                            continue;
                        }
                        case 4: {
                            if ((0x7FFFFFE07FFFFFEL & bit) != 0x0L && kind > 39) {
                                kind = 39;
                                continue;
                            }
                            continue;
                        }
                        case 5: {
                            if ((0x7FFFFFE07FFFFFEL & bit) != 0x0L && kind > 40) {
                                kind = 40;
                                continue;
                            }
                            continue;
                        }
                        case 7: {
                            if ((0x7FFFFFEL & bit) != 0x0L) {
                                if (kind > 31) {
                                    kind = 31;
                                }
                                this.jjCheckNAdd(8);
                                continue;
                            }
                            continue;
                        }
                        case 8: {
                            if ((0x7FFFFFE07FFFFFEL & bit) != 0x0L) {
                                if (kind > 31) {
                                    kind = 31;
                                }
                                this.jjCheckNAdd(8);
                                continue;
                            }
                            continue;
                        }
                        case 9: {
                            if ((0x7F0000000000000L & bit) != 0x0L) {
                                if (kind > 32) {
                                    kind = 32;
                                }
                                this.jjAddStates(0, 1);
                                continue;
                            }
                            continue;
                        }
                        case 11:
                        case 12: {
                            if ((0x7FFFFFE07FFFFFEL & bit) != 0x0L) {
                                if (kind > 33) {
                                    kind = 33;
                                }
                                this.jjCheckNAdd(12);
                                continue;
                            }
                            continue;
                        }
                        case 13: {
                            if ((0xFFFFE00000000L & bit) != 0x0L) {
                                if (kind > 33) {
                                    kind = 33;
                                }
                                this.jjCheckNAdd(14);
                                continue;
                            }
                            continue;
                        }
                        case 14: {
                            if ((0x7FFFFFE07FFFFFEL & bit) != 0x0L) {
                                if (kind > 33) {
                                    kind = 33;
                                }
                                this.jjCheckNAdd(14);
                                continue;
                            }
                            continue;
                        }
                    }
                } while (stateCount != startsAt);
            }
            else {
                // Characters of 128 and above are reduced to their low byte. Bits 6 and 7 pick the
                // word in jjbitVec0 and the low six bits pick the bit; for example, 0xE9 gives
                // word 3, bit 41.
                final int word = (this.curChar & 0xFF) >> 6;
                final long bit = 1L << (this.curChar & 0x3F);
                do {
                    switch (this.jjstateSet[--stateCount]) {
                        case 1: {
                            if ((OPFOLParserTokenManager.jjbitVec0[word] & bit) != 0x0L) {
                                if (kind > 12) {
                                    kind = 12;
                                }
                                this.jjstateSet[this.jjnewStateCnt++] = 1;
                                continue;
                            }
                            continue;
                        }
                    }
                } while (stateCount != startsAt);
            }
            // If any state accepted this character, the match is recorded as ending at this
            // offset, and kind is cleared for the next round.
            if (kind != Integer.MAX_VALUE) {
                this.jjmatchedKind = kind;
                this.jjmatchedPos = jjmatchedPos;
                kind = Integer.MAX_VALUE;
            }
            ++jjmatchedPos;
            // swap to the other half of the state set; stop when no new states were added
            if ((stateCount = this.jjnewStateCnt) == (startsAt = 17 - (this.jjnewStateCnt = startsAt))) {
                break;
            }
            try {
                // The next character is read only when live states remain. End of input returns
                // the count so far, keeping the last recorded match.
                this.curChar = this.input_stream.readChar();
            }
            catch (IOException ex) {
                return jjmatchedPos;
            }
        }
        return jjmatchedPos;
    }
    
    /**
     * Sizes the arrays for 17 automaton states: jjrounds gets one entry per state and jjstateSet
     * gets two halves of 17.
     */
    public OPFOLParserTokenManager(final ASCII_CharStream input_stream) {
        this.jjrounds = new int[17];
        this.jjstateSet = new int[34];
        this.curLexState = 0;
        this.defaultLexState = 0;
        this.input_stream = input_stream;
    }
    
    /**
     * SwitchTo can throw after the stream is already stored; only state 0 is accepted.
     */
    public OPFOLParserTokenManager(final ASCII_CharStream stream, final int lexState) {
        this(stream);
        this.SwitchTo(lexState);
    }
    
    /**
     * Starts reading from a new stream in the default state. The round data is reset so that marks
     * left from the previous stream cannot suppress states.
     */
    public void ReInit(final ASCII_CharStream input_stream) {
        this.jjnewStateCnt = 0;
        this.jjmatchedPos = 0;
        this.curLexState = this.defaultLexState;
        this.input_stream = input_stream;
        this.ReInitRounds();
    }
    
    /**
     * Sets the counter one above Integer.MIN_VALUE and every state's mark to Integer.MIN_VALUE, so
     * the first increment in jjMoveNfa_0 never equals any mark.
     */
    private final void ReInitRounds() {
        this.jjround = -2147483647;
        for (int i = 17; i-- > 0; this.jjrounds[i] = Integer.MIN_VALUE) {}
    }
    
    public void ReInit(final ASCII_CharStream stream, final int lexState) {
        this.ReInit(stream);
        this.SwitchTo(lexState);
    }
    
    /**
     * Any value other than 0 throws TokenMgrError with code 2 and leaves curLexState as it was.
     */
    public void SwitchTo(final int curLexState) {
        if (curLexState >= 1 || curLexState < 0) {
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + curLexState + ". State unchanged.", 2);
        }
        this.curLexState = curLexState;
    }
    
    /**
     * Builds the token for jjmatchedKind. It uses the fixed image when the kind has one, and
     * otherwise the text the stream has marked since BeginToken. Line and column come from the
     * stream's current token bounds, so this must run after any backup.
     */
    private final Token jjFillToken() {
        final Token token = Token.newToken(this.jjmatchedKind);
        token.kind = this.jjmatchedKind;
        final String s = OPFOLParserTokenManager.jjstrLiteralImages[this.jjmatchedKind];
        token.image = ((s == null) ? this.input_stream.GetImage() : s);
        token.beginLine = this.input_stream.getBeginLine();
        token.beginColumn = this.input_stream.getBeginColumn();
        token.endLine = this.input_stream.getEndLine();
        token.endColumn = this.input_stream.getEndColumn();
        return token;
    }
    
    /**
     * Loops until it can return a token: each pass either returns, chains a special token, or
     * drops a kind that is in neither bit set and tries again. Special tokens found before a
     * returned token hang off its specialToken field, each linked to the previous one.
     */
    public final Token getNextToken() {
        Token specialToken = null;
        int curPos = 0;
        while (true) {
            try {
                // If the stream has no character to start a token, kind 0 is returned; its fixed
                // image is the empty string. Any pending special tokens are attached to it.
                this.curChar = this.input_stream.BeginToken();
            }
            catch (IOException ex) {
                this.jjmatchedKind = 0;
                final Token matchedToken = this.jjFillToken();
                matchedToken.specialToken = specialToken;
                return matchedToken;
            }
            try {
                // Skips characters up to the space character whose bits are set in the blank mask;
                // only the last character read becomes curChar.
                while (this.curChar <= ' ' && (0x100002600L & 1L << this.curChar) != 0x0L) {
                    this.curChar = this.input_stream.BeginToken();
                }
            }
            catch (IOException ex) {
                // A read failure while skipping restarts the loop, where BeginToken runs again.
                continue;
            }
            this.jjmatchedKind = Integer.MAX_VALUE;
            this.jjmatchedPos = 0;
            curPos = this.jjMoveStringLiteralDfa0_0();
            // If nothing longer matched, a lone character that is neither a symbol nor an
            // automaton start becomes kind 44 with length 1.
            if (this.jjmatchedPos == 0 && this.jjmatchedKind > 44) {
                this.jjmatchedKind = 44;
            }
            if (this.jjmatchedKind == Integer.MAX_VALUE) {
                break;
            }
            // curPos counts characters read, while jjmatchedPos is the last offset in the match.
            // For example, with curPos 4 and a match ending at offset 1, the two extra characters
            // are pushed back.
            if (this.jjmatchedPos + 1 < curPos) {
                this.input_stream.backup(curPos - this.jjmatchedPos - 1);
            }
            if ((OPFOLParserTokenManager.jjtoToken[this.jjmatchedKind >> 6] & 1L << (this.jjmatchedKind & 0x3F)) != 0x0L) {
                final Token matchedToken = this.jjFillToken();
                matchedToken.specialToken = specialToken;
                return matchedToken;
            }
            // Special tokens are collected rather than returned. The first one starts the chain;
            // each later one points back to the previous one, which links forward to it through
            // next.
            if ((OPFOLParserTokenManager.jjtoSpecial[this.jjmatchedKind >> 6] & 1L << (this.jjmatchedKind & 0x3F)) != 0x0L) {
                final Token matchedToken = this.jjFillToken();
                if (specialToken == null) {
                    specialToken = matchedToken;
                    continue;
                }
                matchedToken.specialToken = specialToken;
                specialToken.next = matchedToken;
                specialToken = matchedToken;
            }
        }
        // Error path: builds a lexical error for the character where no match was possible.
        int endLine = this.input_stream.getEndLine();
        int endColumn = this.input_stream.getEndColumn();
        String image = null;
        boolean eofSeen = false;
        try {
            // Probes one character ahead and puts it back, only to learn whether the input ends
            // here.
            this.input_stream.readChar();
            this.input_stream.backup(1);
        }
        catch (IOException ex) {
            eofSeen = true;
            // At end of input the error position moves past the bad character. A newline or
            // carriage return moves it to column 0 of the next line; otherwise the column goes up
            // by one.
            image = ((curPos <= 1) ? "" : this.input_stream.GetImage());
            if (this.curChar == '\n' || this.curChar == '\r') {
                ++endLine;
                endColumn = 0;
            }
            else {
                ++endColumn;
            }
        }
        if (!eofSeen) {
            // Without end of input, one more character is pushed back before the image is taken.
            // The image stays empty when at most one character was read.
            this.input_stream.backup(1);
            image = ((curPos <= 1) ? "" : this.input_stream.GetImage());
        }
        // The error carries the end-of-input flag, the lexical state, the position, the text read
        // and the offending character, with code 0.
        throw new TokenMgrError(eofSeen, this.curLexState, endLine, endColumn, image, this.curChar, 0);
    }
    
    static {
        // With these values, words 0 and 1 are empty and words 2 and 3 have every bit set.
        jjbitVec0 = new long[] { 0L, 0L, -1L, -1L };
        // Entries 0 and 1 are the states that jjAddStates(0, 1) queues.
        jjnextStates = new int[] { 10, 11 };
        jjstrLiteralImages = new String[] { "", "(", ")", "{", "}", "[", "]", ",", null, null, null, null, null, "/", "@", "$", "%", "&", "|", "~", "=", "#", "_", "\\", ">", "<", "+", "*", "^", ":", "\f", null, null, null, null, null, null, null, null, null, null, null, null, null, null };
        lexStateNames = new String[] { "DEFAULT" };
        jjtoToken = new long[] { 35184372080895L };
        jjtoSkip = new long[] { 7936L };
        jjtoSpecial = new long[] { 4096L };
    }
}
