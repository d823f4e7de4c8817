package dravezo.tarski;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

/** 
  * A block represents a building block within a WorldFrontEnd. It supports registration of
  * labels, has a shape and a size. The class inherits from the java.util.Observable class
  * and notifies any observers when a block property changes (its label, its size, its
  * shape or its position.)
  */
public class Block extends Observable implements Serializable 
  {
  /** Small size definition. */
  public static final int SMALL   = 1;
  /** Medium size definition. */
  public static final int MEDIUM  = 2;
  /** Large size definition. */
  public static final int LARGE   = 3;

  /** Tetrahedron shape definition. */  
  public static final int TET     = 1;
  /** Cube shape definition. */
  public static final int CUBE    = 2;
  /** Dodecahedron shape definition. */
  public static final int DODEC   = 3;


  /** Parameter holding the Block's size. */
  protected int pSize;
  /** Parameter holding the Block's shape. */
  protected int pShape;

  /** Parameter holding the Block's x position within the world. */
  protected int px;
  /** Parameter holding the Block's y position within the world. */
  protected int py;

  /** Holds the Block's label vector. */
  protected Vector pLabels = new Vector();

  /** 
    * Construct a block, given the following parameters.
    * @param size An integer representing the Block's size.
    * @param shape An integer representing the Block's shape.
    * @param xcoord The x coordinate of the Block within a WorldFrontEnd.
    * @param ycoord The y coordinate of the Block within a WorldFrontEnd.
    * @param labels A String representing a Block's labels.
    */
  public Block( int size, int shape, int xcoord, int ycoord, String labels )
    {
    pSize = size;
    pShape = shape;
    px = xcoord;
    py = ycoord;
    // Each character of the string becomes a separate label, so "ab" gives labels "a" and "b".
    for ( int i = 0; i < labels.length(); i++ )
      {
      pLabels.addElement( labels.substring( i, i + 1 ) );
      }
    }
    
  /** 
    * Construct a block given the following parameters.
    * @param size An integer representing the Block's size.
    * @param shape An integer representing the Block's shape.
    * @param xcoord The x coordinate of the Block within a WorldFrontEnd.
    * @param ycoord The y coordinate of the Block within a WorldFrontEnd.
    * @param labels A Vector containing the labels of a Block.
    */
  public Block( int size, int shape, int xcoord, int ycoord, Vector labels )
    {
    pSize = size;
    pShape = shape;
    px = xcoord;
    py = ycoord;
    // The given Vector is shared, not copied; later changes through either reference affect both.
    pLabels = labels;
    }

  /** 
    * Create a copy of the Block to which this Object refers.
    * @param includeLabels A boolean, specifying if the copy has to have the same labels or not.
    * @return The identical copy of Block, except maybe on the specified include Labels attribute.
    */
  public Block copy( boolean includeLabels )
    {
    // With includeLabels, the copy shares this block's label Vector, so label changes on one block
    // show on the other.
    return new Block( pSize, pShape, px, py, includeLabels ? pLabels : new Vector() );
    }

  /** 
    * Comparison Method. Checks if two Blocks have exactly the same properties, labels included.
    * @param b The Block to which the current Block should be compared.
    * @return True if both Blocks are the same, and false otherwise.
    */
  public boolean equals( Block b )
    {
    // This overloads equals and does not override equals(Object), so collections and Object
    // comparisons still use identity.
    return equals( b, true );
    }

  /** 
    * Comparison Method. Checks if two Blocks have the same properties.
    * @param b The Block to which the current Block should be compared.
    * @param compareLabels A boolean specifying if the labels of the two Blocks have to be compared or not.
    * @return True if both Blocks are the same, and false otherwise.
    */
  public boolean equals( Block b, boolean compareLabels )
    {
    return ( ( pSize == b.getSize() ) &&
    			 ( pShape == b.getShape() ) &&
    			 ( px == b.getX() ) &&
    			 ( py == b.getY() ) &&
    			 ( !compareLabels || sameLabels( b.getLabels() ) ) );
    }

  /** 
    * Compares the Labels of two Blocks and returns true when they are the same. False otherwise.
    * @param ls A Vector holding a set of Labels.
    * @return True if the Labels of the two Blocks are the same.
    */
  public boolean sameLabels( Vector ls )
    {
    // Sizes must match and every own label must occur in ls. With duplicate labels this can accept
    // unequal multisets.
    boolean same = ( pLabels.size() == ls.size() );
    Enumeration e1 = pLabels.elements();
    while ( same && e1.hasMoreElements() )
      {
      String s = (String) e1.nextElement();
      boolean b = false;
      Enumeration e2 = ls.elements();
      while ( e2.hasMoreElements() && !b )
        {
        String t = (String) e2.nextElement();
        b = s.equals( t );
        }
      same = b;
      }
    return same;
    }

  /** 
    * Add a label to the Block's label vector.
    * @param l The String representation of the Label to be added.
    * @param quiet If true, observers are not notified.
    */
  public void addLabel( String l, boolean quiet )
    {
    // Duplicate labels are ignored, and no notification is sent for them.
    if ( !pLabels.contains( l ) )
      {
      pLabels.addElement( l );
      if ( !quiet )
        changed();
      }
    }

  /** 
    * Remove a label from a Block's label vector.
    * @param l The String representation of the Label to be removed.
    * @param quiet If true, observers are not notified.
    */
  public void removeLabel( String l, boolean quiet )
    {
    if ( pLabels.contains( l ) )
      {
      pLabels.removeElement( l );
      if ( !quiet )
        changed();
      }
    }
    
  /** Removes all labels from a Block's label vector. **/
  public void removeAllLabels()
    {
    if ( pLabels.size() != 0 )
      {
      // Replaces the Vector rather than clearing it, so a Vector shared through copy or getLabels
      // keeps its labels.
      pLabels = new Vector();
      changed();
      }
    }

  /** 
    * Check if a given label is already used within the Block's label vector.
    * @param l The String representation of the Label to be checked.
    * @return True if the label is already used by the Block, and false otherwise.
    */
  public boolean hasLabel( String l )
    {
    Enumeration e = pLabels.elements();
    while ( e.hasMoreElements() )
      {
      if ( ( (String) e.nextElement() ).equals( l ) )
        return true;
      }
    return false;
    }

  /** 
    * Get the size of the Block.
    * @return The size of the Block.
    */
  public int getSize()
    {
    return pSize;
    }

  /** 
    * Set the new size for the Block. Notifies observers on change.
    * @param size the new size of the Block.
    */
  public void setSize( int size )
    {
    // Observers are notified only on an actual change; the same rule holds in the other setters.
    if ( pSize == size )
      return;
    pSize = size;
    changed();
    }

  /** 
    * Get the shape of the Block.
    * @return The shape of the Block.
    */
  public int getShape()
    {
    return pShape;
    }

  /** 
    * Set the new shape for the Block. Notifies observers on change.
    * @param shape The new shape of the Block.
    */
  public void setShape( int shape )
    {
    if ( shape == pShape )
      return;
    pShape = shape;
    changed();
    }

  /** 
    * Get the x position of the Block.
    * @return The x position of the Block.
    */
  public int getX()
    {
    return px;
    }

  /** 
    * Set the new x position for the block. Notifies observers on change.
    * @param x The new x position of the Block.
    */
  public void setX( int x )
    {
    if ( px == x )
      return;
    px = x;
    changed();
    }

  /** 
    * Get the y position of the Block.
    * @return The y position of the Block.
    */
  public int getY()
    {
    return py;
    }

  /** 
    * Set the new y position for the block. Notifies observers on change.
    * @param y The new y position of the Block.
    */
  public void setY( int y )
    {
    if ( py == y )
      return;
    py = y;
    changed();
    }

  /*
  ** Has no effect for the caller: the arguments are passed by value.
  */

  public void getPosition( int x, int y )
    {
    x = px;
    y = py;
    }

  /** 
    * Set the new position for the block.
    * @param x The new x position of the Block.
    * @param y The new y position of the Block.
    * @param notifyChanges If true, observers are notified.
    */
  public void setPosition( int x, int y, boolean notifyChanges )
    {
    // Unlike the single setters, this notifies even when the position did not change.
    px = x;
    py = y;
    
    if ( notifyChanges )
      changed();
    }
  public void setPosition( int x, int y )
    { setPosition( x, y, true ); }
  /**
    * Return the vector of labels for this Block
    * @return The Vector of labels.
    */
  public Vector getLabels()
    {
    // Returns the live Vector, not a copy.
    return pLabels;
    }

  /**
    * Return a random block, taking a random part of the given labels.
    * The labels taken are removed from the given vector.
    * @param labels A Vector containing the labels which have still to be assigned.
    * @return A random Block, holding some of the labels passed as parameter.
    */
  public static Block getRandomBlock( Vector labels )
    {
    int counter, insertInstance;
    Vector blockLabels = new Vector();

    // factor for the probability of choosing a figure.
    final int maxRange = 4;

    // Assign labels randomly to the block.
    insertInstance = (int)( Math.floor( maxRange * labels.size() * Math.random() ) );
    // we're only concerned with the labels that end up in this block while we're traversing.
    while ( insertInstance < labels.size() )
      {
      blockLabels.addElement( labels.elementAt( insertInstance ) );
      labels.removeElementAt( insertInstance );
      insertInstance = (int)( Math.floor( maxRange * labels.size() * Math.random() ) );
      }
    
    // Return the block with random size, shape and coordinates
    return new Block( (int) ( 1 + Math.floor( ( LARGE - SMALL + 1 ) * Math.random() ) ), (int) ( 1 + Math.floor( ( DODEC - TET + 1 ) * Math.random() ) ), (int) Math.floor( 8 * Math.random() ), (int) Math.floor( 8 * Math.random() ), blockLabels );
    } 
    
    
  /**
    * Returns the String representation of this Block.
    * @return a String representation of this Block.
    */
  public String toString()
    {
    StringBuffer sb = new StringBuffer();
    
    sb.append( "a " );
    switch ( pSize )
      {
      case SMALL:
        sb.append( "small " );
        break;
      case MEDIUM:
        sb.append( "medium " );
        break;
      case LARGE:
        sb.append( "large " );
        break;
      }
    switch ( pShape )
      {
      case TET:
        sb.append( "tetrahedron " );
        break;
      case CUBE:
        sb.append( "cube " );
        break;
      case DODEC:
        sb.append( "dodecahedron " );
        break;
      }
    sb.append( "at (" + px + "," + py + ") " );
    if ( pLabels.size() != 0 )
      {
      sb.append( "with labels: " );
      for ( int i = 0; i < pLabels.size(); i++ )
        sb.append( pLabels.elementAt( i ) + " " );
      }
    
    return sb.toString() ;
    }

  /** Append the file description of the Block, rotated the given number of times, to the buffer. */
  public void appendFileOutputString( StringBuffer sb, char linebreak, int rotations )
    {
    int lx = px;
    int ly = py;
    // Each rotation maps (x, y) to (y, 7 - x) on the 8x8 grid. For example, (1, 2) becomes (2, 6).
    while ( rotations-- > 0 )
      {
      int temp = lx;
      lx = ly;
      ly = 7 - temp;
      }

    // Shape is written before size, matching the order readWorld expects.
    sb.append( pShape );
    sb.append( " " );
    sb.append( pSize );
    sb.append( linebreak );
    sb.append( lx );
    sb.append( " " );
    sb.append( ly );
    sb.append( linebreak );
    sb.append( "'" );
    for ( int i = 0; i < pLabels.size(); i++ )
      sb.append( pLabels.elementAt( i ) );
    }

  /** Indicate that the Block's properties have changed and notify all observers. */
  public void changed()
    {
    setChanged();
    notifyObservers();
    }
  }
// EOF -- Block.java
