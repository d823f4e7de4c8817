/*
 * Unbalanced binary search tree mapping OPComparable keys to objects, in which every node is
 * itself a tree and keeps a parent link. Lookups and inserts walk down by compareTo, while keys(),
 * toString() and copy() traverse the whole structure. Deletion relinks nodes through the parent
 * pointers, and the tree returned by delete is the one to keep as the root reference.
 */
package dravezo.util;

import java.util.Vector;

public class OPBinSearchTree {
    private OPComparable _fKey;
    private Object _fObj;
    private OPBinSearchTree _fLeft=null;
    private OPBinSearchTree _fRight=null;
    private OPBinSearchTree _fParent=null;

    public OPBinSearchTree() {}
    public OPBinSearchTree(OPComparable key, Object obj, OPBinSearchTree parent) {
	_fKey = key;
	_fObj = obj;
	_fParent = parent;
    }

    public OPBinSearchTree getLeft() { return _fLeft;}
    public OPBinSearchTree getRight() { return _fRight; }
    public void setLeft(OPBinSearchTree t) { _fLeft = t; }
    public void setRight(OPBinSearchTree t) { _fRight = t; }

    public OPBinSearchTree copy() { return copy(null); }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	toString(sb);
	return new String(sb);
    }

    /**
     * Appends key/object pairs in ascending key order, each followed by a space.
     */
    public void toString(StringBuffer sb) {
	if (_fLeft != null) _fLeft.toString(sb);
	sb.append(_fKey.toString() + "/" + _fObj.toString() + " ");
	if (_fRight != null) _fRight.toString(sb);
    }

    /**
     * Deep copy of the node structure with fresh parent links; key and value references are
     * shared, not copied.
     */
    public OPBinSearchTree copy(OPBinSearchTree parent) {
	OPBinSearchTree t = new OPBinSearchTree(_fKey,_fObj,parent);
	if (_fLeft != null) t.setLeft(_fLeft.copy(t));
	if (_fRight != null) t.setRight(_fRight.copy(t));
	return t;
    }

    // compareTo yields 1 when this key is greater, -1 when it is less
    public OPBinSearchTree insert(OPComparable key, Object obj) {
	// Any compareTo result other than 1 or -1, including 0, is treated as a key match and
	// overwrites the stored object.
	int com = _fKey.compareTo(key);
	if (com == 1) {
	    if (_fLeft != null) _fLeft.insert(key,obj);
	    else _fLeft = new OPBinSearchTree(key,obj,this);
	}
	else if (com == -1) {
	    if (_fRight != null) _fRight.insert(key,obj);
	    else _fRight = new OPBinSearchTree(key,obj,this);
	}
	else {
	    _fObj = obj;
	}
	return this;
    }

    /**
     * Returns null when the key is absent, which cannot be told apart from a key stored with a
     * null object.
     */
    public Object assoc(OPComparable key) {
	int com = _fKey.compareTo(key);
	Object obj = null;
	if (com == 1) {
	    if (_fLeft!=null) obj = _fLeft.assoc(key);
	}
	else if (com == -1) {
	    if (_fRight!=null) obj = _fRight.assoc(key);
	}
	else obj = _fObj;
	return obj;
    }

    public OPBinSearchTree delete(OPComparable key) {
	int com=_fKey.compareTo(key);
	if (com == 1) {
	    if (_fLeft != null) _fLeft.delete(key);
	    return this;
	} 
	else if (com == -1) {
	    if (_fRight != null) _fRight.delete(key);
	    return this;
	}
	else {
	    // With at most one child, the node is cut out and its child is hooked to the parent;
	    // _replace returns the parent, or the child itself when this node was the root.
	    if (_fLeft==null && _fRight==null) return _replace(_fParent,this,null); 
	    else if (_fLeft==null) return _replace(_fParent,this,_fRight);
	    else if (_fRight==null) return _replace(_fParent,this,_fLeft);
	    else {
		// With two children, the smallest key in the right subtree is removed and its key and
		// object are moved into this node, keeping the order: if 5 has children 3 and 7, and 7 has
		// a left child 6, deleting 5 puts 6 into that node.
		OPKeyObjPair p = _fRight._deleteMin();
		_fKey = p.getKey();
		_fObj = p.getObj();
		return this;
	    }
	}
    }

    private OPBinSearchTree _replace(OPBinSearchTree parent, OPBinSearchTree node, OPBinSearchTree tree) {
	if (parent == null) {
	    if (tree != null) tree._fParent = null;
	    return tree;
	}
	else {
	    if (parent.getLeft() == node) parent.setLeft(tree);
	    else if (parent.getRight() == node) parent.setRight(tree);
	    if (tree != null) tree._fParent = parent;
	    return parent;
	}
    }

    /**
     * Walks left to the minimum, splices it out in favour of its right child, and returns its key
     * and object.
     */
    private OPKeyObjPair _deleteMin() {
	if (_fLeft != null) return _fLeft._deleteMin();
	else {
	    _replace(_fParent,this,_fRight);
	    return new OPKeyObjPair(_fKey,_fObj);
	}
    }

    /**
     * In-order traversal, so the keys come out in ascending compareTo order.
     */
    public Vector keys() {
	Vector v = new Vector();
	_keys(v);
	return v;
    }

    private void _keys(Vector v) {
	if (_fLeft != null) _fLeft._keys(v);
	v.addElement(_fKey);
	if (_fRight != null) _fRight._keys(v);
    }

    private class OPKeyObjPair {
	private OPComparable _fKey; private Object _fObj;
	public OPKeyObjPair(OPComparable key, Object obj) { _fKey = key; _fObj = obj; }
	public OPComparable getKey() { return _fKey; }
	public Object getObj() { return _fObj; }
    }
}
