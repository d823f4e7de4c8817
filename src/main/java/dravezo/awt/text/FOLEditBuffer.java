/*
 * Holds editable text in a growable char array and keeps, next to it, a table of visual line
 * starts and per-line pixel widths measured with the given FontMetrics. Lines break at carriage
 * returns and, once a wrap width is set, at _fWrapX pixels. Most mutators change the characters
 * first and then call recomputeLS from the first line the edit can touch; that call rebuilds the
 * line table from there onward and refreshes _fMaxX and _fEndPos. The caret helpers (getPosition,
 * nextPos, prevPos) and the paren and word extent finders read that table, so they agree with the
 * text only after that rewrap. The char array can be handed out through getValue and marked shared
 * with setShared; writers then copy it before changing it.
 */
package dravezo.awt.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class FOLEditBuffer {
   /**
    * The only line terminator recognised; it stays at the end of the line it ends and adds no
    * width to that line.
    */
   private static final char CR = '\r';
   private static final char LPAREN = '(';
   private static final char RPAREN = ')';
   private static final char COMMA = ',';
   private static final char SPACE = ' ';
   private static final char TAB = '\t';
   private static final char APOSTROPHE = '\'';
   protected char[] _fValue;
   protected int _fCount;
   /**
    * When true the array may be referenced from outside through getValue, so every writer calls
    * copy() or expandCapacity before changing characters.
    */
   protected boolean _fShared;
   /**
    * Start index of each visual line: entries 0.._flscount-2 are real lines and entry _flscount-1
    * is a sentinel equal to _fCount, so line i spans _fls[i] up to _fls[i+1].
    */
   protected int[] _fls;
   /**
    * Pixel width of each line, parallel to _fls, not counting a trailing CR; the sentinel slot
    * holds 0.
    */
   protected int[] _fTotalX;
   /**
    * Maximum line width in pixels; it stays Integer.MAX_VALUE until formatText is called, so until
    * then lines break only at CR.
    */
   protected int _fWrapX;
   /**
    * Number of used _fls slots, one more than the number of lines, so the last line index is
    * _flscount - 2.
    */
   protected int _flscount;
   protected Font _fFont;
   protected FontMetrics _ffm;
   /**
    * Widest line width found by the latest rewrap.
    */
   public int _fMaxX;
   protected int _fTotalY;
   /**
    * Pixel height of every line, taken from FontMetrics.getHeight; the y of line i is i times this
    * value.
    */
   protected int _fLineHeight;
   protected CPosition _fStartPos;
   /**
    * Position just past the last character, refreshed at the end of every rewrap.
    */
   protected CPosition _fEndPos;

   public FOLEditBuffer(Font font, FontMetrics metrics) {
      this(16, font, metrics);
   }

   public FOLEditBuffer(int initialCapacity, Font font, FontMetrics metrics) {
      this._fWrapX = Integer.MAX_VALUE;
      this._fMaxX = 0;
      this._fStartPos = new CPosition();
      this._fEndPos = new CPosition();
      this._fValue = new char[initialCapacity];
      this._fls = new int[2];
      this._fTotalX = new int[2];
      this._flscount = 2;
      this._fShared = false;
      this._fFont = font;
      this._ffm = metrics;
      this._fLineHeight = this._ffm.getHeight();
      this._fTotalY = this._fLineHeight;
   }

   /**
    * The 16 extra chars of capacity leave room for edits before the first growth; append then
    * wraps the text.
    */
   public FOLEditBuffer(String text, Font font, FontMetrics metrics) {
      this(text.length() + 16, font, metrics);
      this.append(text);
   }

   public int length() {
      return this._fCount;
   }

   /**
    * Rewraps the whole text only when the width changes and reports whether it did, so a caller
    * can skip relayout when the width is the same.
    */
   public boolean formatText(int wrapX) {
      if(this._fWrapX != wrapX) {
         this._fWrapX = wrapX;
         this._fMaxX = 0;
         this.recomputeLS(0);
         return true;
      } else {
         return false;
      }
   }

   public int capacity() {
      return this._fValue.length;
   }

   /**
    * Keeps the current capacity and copies only the used chars, giving this buffer its own array.
    */
   private final void copy() {
      char[] newValue = new char[this._fValue.length];
      System.arraycopy(this._fValue, 0, newValue, 0, this._fCount);
      this._fValue = newValue;
      this._fShared = false;
   }

   public synchronized void ensureCapacity(int minimumCapacity) {
      if(minimumCapacity > this._fValue.length) {
         this.expandCapacity(minimumCapacity);
      }

   }

   /**
    * Grows to twice the old length plus two, or to minimumCapacity if that is larger: from 16, a
    * need of 20 gives 34 and a need of 50 gives 50. The fresh array belongs to this buffer alone,
    * so the shared flag is cleared.
    */
   private void expandCapacity(int minimumCapacity) {
      int newCapacity = (this._fValue.length + 1) * 2;
      if(minimumCapacity > newCapacity) {
         newCapacity = minimumCapacity;
      }

      char[] newValue = new char[newCapacity];
      System.arraycopy(this._fValue, 0, newValue, 0, this._fCount);
      this._fValue = newValue;
      this._fShared = false;
   }

   /**
    * Makes room for extraLines more line-start slots beyond those in use; recomputeLS calls it
    * before opening each new line.
    */
   public synchronized void ensureLSCapacity(int extraLines) {
      if(extraLines + this._flscount > this._fls.length) {
         this.expandLSCapacity(extraLines + this._flscount);
      }

   }

   /**
    * Grows _fls and _fTotalX together so they stay parallel; from the starting length of 2 the
    * next size is 6.
    */
   private void expandLSCapacity(int minimumCapacity) {
      int newCapacity = (this._fls.length + 1) * 2;
      if(minimumCapacity > newCapacity) {
         newCapacity = minimumCapacity;
      }

      int[] newLineStarts = new int[newCapacity];
      System.arraycopy(this._fls, 0, newLineStarts, 0, this._flscount);
      this._fls = newLineStarts;
      int[] newTotalX = new int[newCapacity];
      System.arraycopy(this._fTotalX, 0, newTotalX, 0, this._flscount);
      this._fTotalX = newTotalX;
   }

   protected void changeFont(Font font, FontMetrics metrics) {
      this._fFont = font;
      this._ffm = metrics;
      this._fLineHeight = this._ffm.getHeight();
      this.recomputeLS(0);
   }

   /**
    * Pads with zero chars or truncates, as StringBuffer.setLength does, then rewraps.
    */
   public synchronized void setLength(int newLength) {
      if(newLength < 0) {
         throw new StringIndexOutOfBoundsException(newLength);
      } else {
         if(newLength > this._fValue.length) {
            this.expandCapacity(newLength);
         }

         if(this._fCount < newLength) {
            if(this._fShared) {
               this.copy();
            }

            while(this._fCount < newLength) {
               this._fValue[this._fCount++] = 0;
            }
         } else {
            this._fCount = newLength;
            if(this._fShared) {
               this.copy();
            }
         }

         // Finds the line holding the new end using the old line table, then rewraps from that
         // line; the lines before it keep their starts.
         this.getPosition(this._fCount, this._fEndPos);
         this.recomputeLS(this._fEndPos._fLinei);
      }
   }

   public synchronized char charAt(int index) {
      if(index >= 0 && index < this._fCount) {
         return this._fValue[index];
      } else {
         throw new StringIndexOutOfBoundsException(index);
      }
   }

   /**
    * Equal begin and end return before any bounds check, so an empty range never throws, even when
    * it is out of range; otherwise begin must be below _fCount and end at most _fCount.
    */
   public synchronized void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
      if(srcBegin == srcEnd) {
         return;
      }

      if(srcBegin >= 0 && srcBegin < this._fCount) {
         if(srcEnd >= 0 && srcEnd <= this._fCount) {
            if(srcBegin < srcEnd) {
               System.arraycopy(this._fValue, srcBegin, dst, dstBegin, srcEnd - srcBegin);
            } else if(srcBegin > srcEnd) {
               throw new StringIndexOutOfBoundsException("StringBuffer.getChars(): begin > end");
            }

         } else {
            throw new StringIndexOutOfBoundsException(srcEnd);
         }
      } else {
         throw new StringIndexOutOfBoundsException(srcBegin);
      }
   }

   /**
    * Walks backward from pos, counting parens, to find the '(' that encloses pos; it fills lparen
    * and returns true if one is found, and otherwise lparen._fChari stays -1.
    */
   protected boolean getLParen(CPosition pos, CPosition lparen) {
      int depth = 0;
      lparen._fChari = -1;
      // When pos sits on a ')', starting at -1 cancels that ')' when the loop reaches it, so the
      // result is its own matching '(' rather than one further out. Example: in 'a(b)' with pos at
      // 3, depth goes from -1 to 0 at the ')' and the '(' at 1 is returned.
      if(pos._fChari < this._fCount && this._fValue[pos._fChari] == RPAREN) {
         depth = -1;
      }

      // pos may equal _fCount, so the scan starts no later than the last character.
      for(int i = Math.min(pos._fChari, this._fCount - 1); i >= 0; --i) {
         if(this._fValue[i] == RPAREN) {
            ++depth;
         } else if(this._fValue[i] == LPAREN) {
            if(depth == 0) {
               this.getPosition(i, lparen);
               break;
            }

            --depth;
         }
      }

      return lparen._fChari != -1;
   }

   /**
    * Fills start with the position just after the enclosing '(' and end with its closing ')', and
    * returns true only for a non-empty range: for '()' start equals end and the result is false.
    * end._fChari is set to -1 first, so a missing paren also gives false.
    */
   protected boolean getParenExtent(CPosition pos, CPosition start, CPosition end) {
      end._fChari = -1;
      if(this.getLParen(pos, start)) {
         this.getPosition(start._fChari + 1, start);
         // If pos is on ')', that paren is already the end; otherwise scan forward, skipping
         // nested pairs, for the first unmatched ')'.
         if(pos._fChari >= this._fCount || this._fValue[pos._fChari] != RPAREN) {
            int depth = 0;

            for(int i = pos._fChari; i < this._fCount; ++i) {
               if(this._fValue[i] == LPAREN) {
                  ++depth;
               } else if(this._fValue[i] == RPAREN) {
                  if(depth == 0) {
                     this.getPosition(i, end);
                     break;
                  }

                  --depth;
               }
            }
         } else {
            this.getPosition(pos._fChari, end);
         }
      }

      return end._fChari > start._fChari;
   }

   /**
    * Grows start backward and end forward from pos over letters and digits, staying within pos's
    * line and adjusting the pixel x by each character's width; returns true if the word is
    * non-empty.
    */
   protected boolean getWordExtent(CPosition pos, CPosition start, CPosition end) {
      start._fLinei = end._fLinei = pos._fLinei;
      start._fLineY = end._fLineY = pos._fLineY;
      start._fLineX = end._fLineX = pos._fLineX;
      start._fChari = end._fChari = pos._fChari;

      // The condition pre-decrements i before testing the character, and the update stores i into
      // start only after the body has subtracted that character's width, so start stops on the
      // first letter of the word.
      for(int i = pos._fChari; i > this._fls[pos._fLinei] && Character.isLetterOrDigit(this._fValue[--i]); start._fChari = i) {
         start._fLineX -= this._ffm.charWidth(this._fValue[i]);
      }

      int j = pos._fChari;

      while(j < this._fls[pos._fLinei + 1] && Character.isLetterOrDigit(this._fValue[j])) {
         end._fLineX += this._ffm.charWidth(this._fValue[j]);
         ++j;
      }

      end._fChari = j;
      return end._fChari > start._fChari;
   }

   /**
    * Linear scan for the first line start beyond index. An index equal to a line start belongs to
    * that line, and an index at or past the sentinel maps to the last line.
    */
   protected int getLine(int index) {
      for(int line = 1; line < this._flscount; ++line) {
         if(index < this._fls[line]) {
            return line - 1;
         }
      }

      return this._flscount - 2;
   }

   /**
    * x is the summed width of the characters from the line start up to index; y is the line number
    * times the line height.
    */
   protected void getPosition(int index, CPosition pos) {
      int x = 0;
      int line = this.getLine(index);

      for(int i = this._fls[line]; i < index; ++i) {
         x += this._ffm.charWidth(this._fValue[i]);
      }

      pos._fLineX = x;
      pos._fLineY = line * this._fLineHeight;
      pos._fChari = index;
      pos._fLinei = line;
   }

   protected void getPosition(Point point, CPosition pos) {
      int lineX = 0;
      int targetX = point.x;
      int line = point.y / this._fLineHeight;
      if(line > this._flscount - 2) {
         line = this._flscount - 2;
         targetX = this._fTotalX[line];
      } else if(line < 0) {
         line = 0;
         targetX = 0;
      }

      int index;
      for(index = this._fls[line]; index < this._fls[line + 1]; ++index) {
         int charWidth = this._ffm.charWidth(this._fValue[index]);
         // Stops once a character's midpoint lies past the target, so a click snaps to the nearer
         // boundary: with 8-pixel characters, a target of 11 gives x 8 after one char and a target
         // of 13 gives x 16 after two.
         if(lineX + charWidth / 2 > targetX) {
            break;
         }

         lineX += charWidth;
      }

      // A click past the end of a CR-ended line would land after the CR, which is the start of the
      // next line; stepping back keeps the caret on the clicked line, before its CR. The last line
      // never ends in a CR, because a CR always opens a new line.
      if(index > 0 && lineX >= this._fTotalX[line] && this._fValue[index - 1] == CR && line != this._flscount - 2) {
         --index;
      }

      pos._fLineX = lineX;
      pos._fLineY = line * this._fLineHeight;
      pos._fChari = index;
      pos._fLinei = line;
   }

   /**
    * Moves the caret one step right; at the end of the text it does not move.
    */
   public void nextPos(CPosition from, CPosition to) {
      if(from._fChari == this._fCount) {
         to.update(from);
      } else {
         to._fChari = from._fChari;
         to._fLinei = from._fLinei;
         to._fLineY = from._fLineY;
         // At a line's full width the step goes to the next line at x 0. It skips over the CR if
         // there is one; otherwise it keeps the same index, because the end of a wrapped line and
         // the start of the next share one character index.
         if(from._fLineX == this._fTotalX[from._fLinei]) {
            if(this._fValue[from._fChari] == CR) {
               ++to._fChari;
            }

            ++to._fLinei;
            to._fLineY += this._fLineHeight;
            to._fLineX = 0;
         } else {
            to._fLineX = from._fLineX + this._ffm.charWidth(this._fValue[from._fChari]);
            ++to._fChari;
         }

      }
   }

   /**
    * Moves the caret one step left, mirroring nextPos; at index 0 it does not move.
    */
   public void prevPos(CPosition from, CPosition to) {
      if(from._fChari == 0) {
         to.update(from);
      } else {
         to._fChari = from._fChari;
         to._fLinei = from._fLinei;
         to._fLineY = from._fLineY;
         // At x 0 the step goes to the end of the previous line. It moves the index back over a CR
         // but not across a soft wrap, where both positions share one index.
         if(from._fLineX == 0) {
            if(this._fValue[from._fChari - 1] == CR) {
               --to._fChari;
            }

            --to._fLinei;
            to._fLineY -= this._fLineHeight;
            to._fLineX = this._fTotalX[to._fLinei];
         } else {
            // A position at full width directly after a CR is first moved back over the CR and
            // then over one more character.
            if(from._fLineX == this._fTotalX[from._fLinei] && this._fValue[from._fChari - 1] == CR) {
               --to._fChari;
            }

            --to._fChari;
            to._fLineX = from._fLineX - this._ffm.charWidth(this._fValue[to._fChari]);
         }

      }
   }

   /**
    * Replaces one character and changes only its line's stored width by the width difference; line
    * starts, _fMaxX and wrapping are not recomputed.
    */
   public synchronized void setCharAt(int index, char c) {
      if(index >= 0 && index < this._fCount) {
         if(this._fShared) {
            this.copy();
         }

         int line = this.getLine(index);
         this._fTotalX[line] -= this._ffm.charWidth(this._fValue[index]);
         this._fValue[index] = c;
         this._fTotalX[line] += this._ffm.charWidth(c);
      } else {
         throw new StringIndexOutOfBoundsException(index);
      }
   }

   public synchronized FOLEditBuffer append(Object obj) {
      return this.append(String.valueOf(obj));
   }

   /**
    * A null string is appended as "null", as String.valueOf gives.
    */
   public synchronized FOLEditBuffer append(String str) {
      if(str == null) {
         str = String.valueOf(str);
      }

      int len = str.length();
      int newCount = this._fCount + len;
      if(newCount > this._fValue.length) {
         this.expandCapacity(newCount);
      }

      str.getChars(0, len, this._fValue, this._fCount);
      this._fCount = newCount;
      // Appending cannot change earlier lines, so rewrapping starts at the current last line.
      this.recomputeLS(this._flscount - 2);
      return this;
   }

   /**
    * Rebuilds the line table from startLine to the end of the text. _fls[startLine] and every
    * entry before it must still be valid, while the width of startLine and everything after it are
    * recomputed. wrapped is 0 while a line is filling and 1 when the next step must open a new
    * line after a soft break.
    */
   private void recomputeLS(int startLine) {
      int wrapped = 0;
      this._flscount = startLine + 2;
      this._fTotalX[startLine] = 0;
      this._fMaxX = 0;

      // Lines before startLine keep their widths, so _fMaxX is rebuilt from them first.
      for(int line = 0; line < startLine; ++line) {
         this._fMaxX = Math.max(this._fMaxX, this._fTotalX[line]);
      }

      for(int pos = this._fls[startLine]; pos < this._fCount; ++pos) {
         if(this._fValue[pos] != CR && wrapped == 0) {
            this._fTotalX[this._flscount - 2] += this._ffm.charWidth(this._fValue[pos]);
            // Only the character that first pushes the width past _fWrapX starts a break search.
            if(this._fTotalX[this._flscount - 2] > this._fWrapX) {
               // Example: on a line 'foo bar(x, y)' starting at 0 whose ')' at 12 overflows, the
               // scan passes ')' (state 1), the arguments, '(' (state 2) and 'rab' (state 4), then
               // stops at the space with breakAt 4, so 'bar(x, y)' moves down.
               int breakAt = pos;
               int scan = pos;
               int state = 0;

               // Scan backwards for a break point that keeps names and argument lists together.
               while(wrapped == 0) {
                  // States while scanning back: 1 is inside an argument list, 2 has just passed
                  // its '(', 4 is in the name before it, 5 is in a word, and 3 and 6 are in
                  // blanks. State 4 breaks before the name and state 5 breaks before the word; any
                  // other stop keeps the last breakAt, which starts as pos.
                  switch(state) {
                  case 0:
                     if(this._fValue[scan] == RPAREN) {
                        state = 1;
                     } else if(this._fValue[scan] == LPAREN) {
                        state = 2;
                     } else if(this._fValue[scan] == COMMA) {
                        state = 1;
                     } else if(this._fValue[scan] != SPACE && this._fValue[scan] != TAB) {
                        if(Character.isLetterOrDigit(this._fValue[scan]) || this._fValue[scan] == APOSTROPHE) {
                           state = 5;
                        } else {
                           wrapped = 1;
                        }
                     } else {
                        state = 3;
                     }
                     break;
                  case 1:
                     if(this._fValue[scan] == LPAREN) {
                        state = 2;
                     } else if(this._fValue[scan] != COMMA && this._fValue[scan] != SPACE && this._fValue[scan] != TAB && this._fValue[scan] != APOSTROPHE && !Character.isLetterOrDigit(this._fValue[scan])) {
                        wrapped = 1;
                     }
                     break;
                  case 2:
                     if(this._fValue[scan] != SPACE && this._fValue[scan] != TAB) {
                        if(Character.isLetterOrDigit(this._fValue[scan]) || this._fValue[scan] == APOSTROPHE) {
                           state = 4;
                        } else {
                           wrapped = 1;
                        }
                     }
                     break;
                  case 3:
                     if(this._fValue[scan] == LPAREN) {
                        state = 2;
                     } else if(this._fValue[scan] == COMMA) {
                        state = 1;
                     } else if(this._fValue[scan] != SPACE && this._fValue[scan] != TAB) {
                        if(Character.isLetterOrDigit(this._fValue[scan]) || this._fValue[scan] == APOSTROPHE) {
                           state = 5;
                        } else {
                           wrapped = 1;
                        }
                     }
                     break;
                  case 4:
                     if(!Character.isLetterOrDigit(this._fValue[scan]) && this._fValue[scan] != APOSTROPHE) {
                        breakAt = scan + 1;
                        wrapped = 1;
                     }
                     break;
                  case 5:
                     if(this._fValue[scan] == LPAREN) {
                        state = 2;
                     } else if(this._fValue[scan] == COMMA) {
                        state = 1;
                     } else if(this._fValue[scan] != SPACE && this._fValue[scan] != TAB) {
                        if(!Character.isLetterOrDigit(this._fValue[scan]) && this._fValue[scan] != APOSTROPHE) {
                           breakAt = scan + 1;
                           wrapped = 1;
                        }
                     } else {
                        state = 6;
                        breakAt = scan + 1;
                     }
                     break;
                  case 6:
                     if(this._fValue[scan] == LPAREN) {
                        state = 2;
                     } else if(this._fValue[scan] == COMMA) {
                        state = 1;
                     } else if(this._fValue[scan] != SPACE && this._fValue[scan] != TAB) {
                        wrapped = 1;
                     }
                     break;
                  default:
                     break;
                  }

                  --scan;
                  // The loop ends once scan drops below the line start, including after a stop
                  // found on the line's first character.
                  if(scan < this._fls[this._flscount - 2]) {
                     break;
                  }
               }

               int overflow = 0;
               // If the scan ended inside the line, the characters from breakAt through pos move
               // to the next line and their widths leave this one; otherwise only the overflowing
               // character moves.
               if(scan >= this._fls[this._flscount - 2]) {
                  for(int i = breakAt; i <= pos; ++i) {
                     overflow += this._ffm.charWidth(this._fValue[i]);
                  }
               } else {
                  overflow = this._ffm.charWidth(this._fValue[pos]);
                  breakAt = pos;
               }

               this._fTotalX[this._flscount - 2] -= overflow;
               // Rewinds so the next step lands on breakAt - 1 and, with wrapped set, opens the
               // new line at breakAt. The lower bound keeps the new start at least one past the
               // current line start, so each line keeps a character and the line starts always
               // move forward.
               pos = Math.max(this._fls[this._flscount - 2] - 1, breakAt - 2);
               wrapped = 1;
            }
         } else {
            // Reached on a CR or on the character just before a soft break. The next line starts
            // at pos + 1, so a CR stays at the end of the line it ends, and the new line's width
            // starts at 0.
            wrapped = 0;
            this._fMaxX = Math.max(this._fMaxX, this._fTotalX[this._flscount - 2]);
            // Makes room for the new slot, which also leaves room for the sentinel written after
            // the loop.
            this.ensureLSCapacity(1);
            this._fls[this._flscount++ - 1] = pos + 1;
            this._fTotalX[this._flscount - 2] = 0;
         }
      }

      // Closes the table: the sentinel entry holds _fCount with width 0, and _fEndPos is set to
      // the end of the last line.
      this._fMaxX = Math.max(this._fMaxX, this._fTotalX[this._flscount - 2]);
      this._fls[this._flscount - 1] = this._fCount;
      this._fTotalX[this._flscount - 1] = 0;
      this._fEndPos._fLinei = this._flscount - 2;
      this._fEndPos._fLineX = this._fTotalX[this._flscount - 2];
      this._fEndPos._fLineY = this._fEndPos._fLinei * this._fLineHeight;
      this._fEndPos._fChari = this._fCount;
   }

   /**
    * Same as append(String) for a char array; unlike it, a null array is not turned into "null".
    */
   public synchronized FOLEditBuffer append(char[] str) {
      int len = str.length;
      int newCount = this._fCount + len;
      if(newCount > this._fValue.length) {
         this.expandCapacity(newCount);
      }

      System.arraycopy(str, 0, this._fValue, this._fCount, len);
      this._fCount = newCount;
      this.recomputeLS(this._flscount - 2);
      return this;
   }

   public synchronized FOLEditBuffer append(char[] str, int offset, int len) {
      int newCount = this._fCount + len;
      if(newCount > this._fValue.length) {
         this.expandCapacity(newCount);
      }

      System.arraycopy(str, offset, this._fValue, this._fCount, len);
      this._fCount = newCount;
      this.recomputeLS(this._flscount - 2);
      return this;
   }

   public FOLEditBuffer append(boolean b) {
      return this.append(String.valueOf(b));
   }

   public synchronized FOLEditBuffer append(char c) {
      int newCount = this._fCount + 1;
      if(newCount > this._fValue.length) {
         this.expandCapacity(newCount);
      }

      this._fValue[this._fCount++] = c;
      this.recomputeLS(this._flscount - 2);
      return this;
   }

   public FOLEditBuffer append(int i) {
      return this.append(String.valueOf(i));
   }

   public FOLEditBuffer append(long l) {
      return this.append(String.valueOf(l));
   }

   public FOLEditBuffer append(float f) {
      return this.append(String.valueOf(f));
   }

   public FOLEditBuffer append(double d) {
      return this.append(String.valueOf(d));
   }

   /**
    * Removes start up to end, clamping end to the length; an empty range returns without a rewrap.
    * Rewrapping starts at start's line, found in the old table, which still locates it.
    */
   public synchronized FOLEditBuffer delete(int start, int end) {
      if(start < 0) {
         throw new StringIndexOutOfBoundsException(start);
      } else {
         if(end > this._fCount) {
            end = this._fCount;
         }

         if(start > end) {
            throw new StringIndexOutOfBoundsException();
         } else {
            int len = end - start;
            if(len > 0) {
               if(this._fShared) {
                  this.copy();
               }

               // Shifts the tail down over the removed range: deleting 2..5 of a 10-char text
               // moves chars 5..9 to 2..6.
               System.arraycopy(this._fValue, start + len, this._fValue, start, this._fCount - end);
               this._fCount -= len;
               this.recomputeLS(this.getLine(start));
            }

            return this;
         }
      }
   }

   public synchronized FOLEditBuffer deleteCharAt(int index) {
      if(index >= 0 && index < this._fCount) {
         if(this._fShared) {
            this.copy();
         }

         System.arraycopy(this._fValue, index + 1, this._fValue, index, this._fCount - index - 1);
         --this._fCount;
         this.recomputeLS(this.getLine(index));
         return this;
      } else {
         throw new StringIndexOutOfBoundsException();
      }
   }

   /**
    * Replaces start up to end with str. The tail is moved to start + len before str is written,
    * and System.arraycopy handles the overlap whether the text grows or shrinks.
    */
   public synchronized FOLEditBuffer replace(int start, int end, String str) {
      if(start < 0) {
         throw new StringIndexOutOfBoundsException(start);
      } else {
         if(end > this._fCount) {
            end = this._fCount;
         }

         if(start > end) {
            throw new StringIndexOutOfBoundsException();
         } else {
            int len = str.length();
            int newCount = this._fCount + len - (end - start);
            // Growing already gives a private array, so a copy is needed only when the existing
            // array is reused.
            if(newCount > this._fValue.length) {
               this.expandCapacity(newCount);
            } else if(this._fShared) {
               this.copy();
            }

            System.arraycopy(this._fValue, end, this._fValue, start + len, this._fCount - end);
            str.getChars(0, len, this._fValue, start);
            this._fCount = newCount;
            this.recomputeLS(this.getLine(start));
            return this;
         }
      }
   }

   /**
    * Works like the String replace, with explicit checks that offset and len describe a range
    * inside str.
    */
   public synchronized FOLEditBuffer replace(int start, int end, char[] str, int offset, int len) {
      if(start < 0) {
         throw new StringIndexOutOfBoundsException(start);
      } else {
         if(end > this._fCount) {
            end = this._fCount;
         }

         if(start > end) {
            throw new StringIndexOutOfBoundsException();
         } else if(offset < 0) {
            throw new StringIndexOutOfBoundsException(offset);
         } else if(len < 0) {
            throw new StringIndexOutOfBoundsException();
         } else if(offset + len > str.length) {
            throw new StringIndexOutOfBoundsException();
         } else {
            int newCount = this._fCount + len - (end - start);
            if(newCount > this._fValue.length) {
               this.expandCapacity(newCount);
            } else if(this._fShared) {
               this.copy();
            }

            System.arraycopy(this._fValue, end, this._fValue, start + len, this._fCount - end);
            System.arraycopy(str, offset, this._fValue, start, len);
            this._fCount = newCount;
            this.recomputeLS(this.getLine(start));
            return this;
         }
      }
   }

   /**
    * Replaces startPos up to endPos with before followed by after; either may be null and then
    * counts as empty. Example: before 'ab' and after 'c' over the range 5..7 put 'abc' at 5 and
    * grow the text by 1. Rewrapping starts at startPos._fLinei, so that field must match
    * startPos._fChari.
    */
   public synchronized FOLEditBuffer modify(CPosition startPos, CPosition endPos, char[] before, char[] after) {
      int start = startPos._fChari;
      int end = endPos._fChari;
      if(start < 0) {
         throw new StringIndexOutOfBoundsException(start);
      } else {
         if(end > this._fCount) {
            end = this._fCount;
         }

         if(start > end) {
            throw new StringIndexOutOfBoundsException(start);
         } else {
            int beforeLen = before == null?0:before.length;
            int len = beforeLen + (after == null?0:after.length);
            int newCount = this._fCount + len - (end - start);
            if(newCount > this._fValue.length) {
               this.expandCapacity(newCount);
            } else if(this._fShared) {
               this.copy();
            }

            System.arraycopy(this._fValue, end, this._fValue, start + len, this._fCount - end);
            if(before != null) {
               System.arraycopy(before, 0, this._fValue, start, before.length);
            }

            if(after != null) {
               System.arraycopy(after, 0, this._fValue, start + beforeLen, after.length);
            }

            this._fCount = newCount;
            this.recomputeLS(startPos._fLinei);
            return this;
         }
      }
   }

   public String substring(int start) {
      return this.substring(start, this._fCount);
   }

   /**
    * Unlike delete and replace, end is not clamped: an end past the length throws, and start > end
    * throws with the negative difference.
    */
   public synchronized String substring(int start, int end) {
      if(start < 0) {
         throw new StringIndexOutOfBoundsException(start);
      } else if(end > this._fCount) {
         throw new StringIndexOutOfBoundsException(end);
      } else if(start > end) {
         throw new StringIndexOutOfBoundsException(end - start);
      } else {
         return new String(this._fValue, start, end - start);
      }
   }

   /**
    * index may equal the length, which appends. The offset check runs before the negative-len
    * check, so a range error is reported with offset.
    */
   public synchronized FOLEditBuffer insert(int index, char[] str, int offset, int len) {
      if(index >= 0 && index <= this._fCount) {
         if(offset >= 0 && offset + len <= str.length) {
            if(len < 0) {
               throw new StringIndexOutOfBoundsException(len);
            } else {
               int newCount = this._fCount + len;
               if(newCount > this._fValue.length) {
                  this.expandCapacity(newCount);
               } else if(this._fShared) {
                  this.copy();
               }

               System.arraycopy(this._fValue, index, this._fValue, index + len, this._fCount - index);
               System.arraycopy(str, offset, this._fValue, index, len);
               this._fCount = newCount;
               this.recomputeLS(this.getLine(index));
               return this;
            }
         } else {
            throw new StringIndexOutOfBoundsException(offset);
         }
      } else {
         throw new StringIndexOutOfBoundsException();
      }
   }

   public synchronized FOLEditBuffer insert(int offset, Object obj) {
      return this.insert(offset, String.valueOf(obj));
   }

   /**
    * Opens a gap of len chars at offset by moving the tail up, writes str into it and rewraps from
    * offset's line; null inserts "null".
    */
   public synchronized FOLEditBuffer insert(int offset, String str) {
      if(offset >= 0 && offset <= this._fCount) {
         if(str == null) {
            str = String.valueOf(str);
         }

         int len = str.length();
         int newCount = this._fCount + len;
         if(newCount > this._fValue.length) {
            this.expandCapacity(newCount);
         } else if(this._fShared) {
            this.copy();
         }

         System.arraycopy(this._fValue, offset, this._fValue, offset + len, this._fCount - offset);
         str.getChars(0, len, this._fValue, offset);
         this._fCount = newCount;
         this.recomputeLS(this.getLine(offset));
         return this;
      } else {
         throw new StringIndexOutOfBoundsException();
      }
   }

   public synchronized FOLEditBuffer insert(int offset, char[] str) {
      if(offset >= 0 && offset <= this._fCount) {
         int len = str.length;
         int newCount = this._fCount + len;
         if(newCount > this._fValue.length) {
            this.expandCapacity(newCount);
         } else if(this._fShared) {
            this.copy();
         }

         System.arraycopy(this._fValue, offset, this._fValue, offset + len, this._fCount - offset);
         System.arraycopy(str, 0, this._fValue, offset, len);
         this._fCount = newCount;
         this.recomputeLS(this.getLine(offset));
         return this;
      } else {
         throw new StringIndexOutOfBoundsException();
      }
   }

   public FOLEditBuffer insert(int offset, boolean b) {
      return this.insert(offset, String.valueOf(b));
   }

   /**
    * Has no explicit range check; an offset outside 0.._fCount fails inside System.arraycopy.
    */
   public synchronized FOLEditBuffer insert(int offset, char c) {
      int newCount = this._fCount + 1;
      if(newCount > this._fValue.length) {
         this.expandCapacity(newCount);
      } else if(this._fShared) {
         this.copy();
      }

      System.arraycopy(this._fValue, offset, this._fValue, offset + 1, this._fCount - offset);
      this._fValue[offset] = c;
      this._fCount = newCount;
      this.recomputeLS(this.getLine(offset));
      return this;
   }

   public FOLEditBuffer insert(int offset, int i) {
      return this.insert(offset, String.valueOf(i));
   }

   public FOLEditBuffer insert(int offset, long l) {
      return this.insert(offset, String.valueOf(l));
   }

   public FOLEditBuffer insert(int offset, float f) {
      return this.insert(offset, String.valueOf(f));
   }

   public FOLEditBuffer insert(int offset, double d) {
      return this.insert(offset, String.valueOf(d));
   }

   /**
    * Swaps mirrored pairs from the middle outward: with 5 chars, last is 4 and i runs 1 then 0,
    * swapping (1,3) and (0,4) and leaving index 2 alone; with 0 or 1 chars i starts at -1 and
    * nothing runs. Every line changes, so the whole text is rewrapped.
    */
   public synchronized FOLEditBuffer reverse() {
      if(this._fShared) {
         this.copy();
      }

      int last = this._fCount - 1;

      for(int i = last - 1 >> 1; i >= 0; --i) {
         char temp = this._fValue[i];
         this._fValue[i] = this._fValue[last - i];
         this._fValue[last - i] = temp;
      }

      this.recomputeLS(0);
      return this;
   }

   public String toString() {
      return new String(this._fValue, 0, this._fCount);
   }

   /**
    * Dumps each line as a header with its start, width and y, padded to 20 columns, followed by
    * the line's text; a '\r' is added after lines that do not already end in CR, so each line
    * stays separate.
    */
   public String toStringDebug() {
      StringBuffer buffer = new StringBuffer(256);

      for(int line = 0; line < this._flscount - 1; ++line) {
         String header = (new StringBuffer("s: ")).append(this.fix(Integer.toString(this._fls[line]))).append(" X: ").append(this.fix(Integer.toString(this._fTotalX[line]))).append(" Y: ").append(this.fix(Integer.toString(line * this._fLineHeight))).append(" >").toString();
         buffer.append(header);

         for(int i = 0; i < 20 - header.length(); ++i) {
            buffer.append(' ');
         }

         buffer.append(this._fValue, this._fls[line], this._fls[line + 1] - this._fls[line]);
         if(this._fls[line + 1] > 0 && this._fValue[this._fls[line + 1] - 1] != CR) {
            buffer.append('\r');
         }
      }

      return buffer.toString();
   }

   /**
    * Pads a 1- or 2-char number to 3 columns so the headers line up; longer strings are returned
    * unchanged.
    */
   private String fix(String s) {
      return s.length() == 1?(new StringBuffer(String.valueOf(s))).append("  ").toString():(s.length() == 2?(new StringBuffer(String.valueOf(s))).append(" ").toString():s);
   }

   /**
    * After this call the next write copies the array first, so whoever holds the array from
    * getValue keeps the old contents.
    */
   final void setShared() {
      this._fShared = true;
   }

   /**
    * Returns the live array, not a copy; pair it with setShared so later edits leave it unchanged.
    */
   final char[] getValue() {
      return this._fValue;
   }

   /**
    * After the default field restore, gives this instance its own copy of the character array and
    * clears the shared flag.
    */
   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      this._fValue = this._fValue.clone();
      this._fShared = false;
   }
}
