package dravezo.FOLTextEditor;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 	The ConnectiveLineBreakEditorKit lays out styled text as StyledEditorKit
	does, except that runs of text are ConnectiveLineBreakViews, so long
	sentences wrap at logical connectives.
 */

class ConnectiveLineBreakEditorKit extends StyledEditorKit
{
	/**
	 * One factory shared by every kit: it keeps no state of its own, so all kits can use it.
	 */
	private static final ViewFactory sViewFactory = new ViewFactory()
	{
		public View create(Element elem)
		{
			String kind = elem.getName();
			if (AbstractDocument.ParagraphElementName.equals(kind)) return new ParagraphView(elem);
			if (AbstractDocument.SectionElementName.equals(kind)) return new BoxView(elem, View.Y_AXIS);
			if (StyleConstants.ComponentElementName.equals(kind)) return new ComponentView(elem);
			if (StyleConstants.IconElementName.equals(kind)) return new IconView(elem);
			// Content elements, and any element with another name or a null name, become
			// ConnectiveLineBreakViews. This is where the wrapping at connectives comes in.
			return new ConnectiveLineBreakView(elem);
		}
	};

	/**
	 * Returns the shared factory instead of the superclass one, so documents shown with this kit
	 * get the views above.
	 */
	public ViewFactory getViewFactory() { return sViewFactory; }
}
